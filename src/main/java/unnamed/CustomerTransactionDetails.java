/*
 * Mirrors one customer transaction record whose JSON keys are PascalCase, for example "QueryRefNo"
 * and "AvailLimit". Gson fills the public fields by matching the annotation names exactly, and a
 * key is case-sensitive, so "queryRefNo" in the payload would leave the field null. Each field has
 * a setter that only assigns it, with no validation or cross-field syncing.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerTransactionDetails {

    @Expose
    @SerializedName("QueryRefNo")
    public String queryRefNo;
    @Expose
    @SerializedName("TransactionRefNo")
    public String transactionRefNo;
    @Expose
    @SerializedName("ProductCode")
    public String productCode;
    /**
     * "Name" is a separate key from FirstName and LastName, and no setter keeps them consistent
     * with each other.
     */
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("FirstName")
    public String firstName;
    /**
     * Typed as Object, so Gson's default mapping applies: a JSON string becomes a String, a number
     * becomes a Double, an object becomes a map, and null stays null. Callers must check the
     * runtime type before using it.
     */
    @Expose
    @SerializedName("MiddleName")
    public Object middleName;
    @Expose
    @SerializedName("LastName")
    public String lastName;
    @Expose
    @SerializedName("Gender")
    public String gender;
    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("Address1")
    public String address1;
    @Expose
    @SerializedName("Address2")
    public String address2;
    /**
     * Also Object, with the same Gson runtime-type rules as middleName.
     */
    @Expose
    @SerializedName("MotherMaidenName")
    public Object motherMaidenName;
    @Expose
    @SerializedName("City")
    public String city;
    @Expose
    @SerializedName("State")
    public String state;
    @Expose
    @SerializedName("PinCode")
    public String pinCode;
    /**
     * Kept as raw text, and no date format is enforced here.
     */
    @Expose
    @SerializedName("DateOfBirth")
    public String dateOfBirth;
    @Expose
    @SerializedName("TransactionStatus")
    public String transactionStatus;
    /**
     * The limit is a String, so any arithmetic needs parsing first, for example
     * Double.parseDouble("2500.00") gives 2500.0.
     */
    @Expose
    @SerializedName("AvailLimit")
    public String availLimit;

    /**
     * Accepts any Object, which matches the field's loose type.
     */
    public void setMiddleName(Object middleName) {
        this.middleName = middleName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setMotherMaidenName(Object motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAvailLimit(String availLimit) {
        this.availLimit = availLimit;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQueryRefNo(String queryRefNo) {
        this.queryRefNo = queryRefNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
