package unnamed;

/**
 * Customer and transaction record read from JSON with capitalised keys. Any field the response
 * lacks stays null.
 */
public class CustomerTransactionDetails {

    @Exposed
    @JsonField("QueryRefNo")
    public String queryRefNo;
    @Exposed
    @JsonField("TransactionRefNo")
    public String transactionRefNo;
    @Exposed
    @JsonField("ProductCode")
    public String productCode;
    @Exposed
    @JsonField("Name")
    public String name;
    @Exposed
    @JsonField("FirstName")
    public String firstName;
    /**
     * MiddleName and MotherMaidenName are typed Object, so they take whatever JSON type comes
     * back, null included; cast them with care.
     */
    @Exposed
    @JsonField("MiddleName")
    public Object middleName;
    @Exposed
    @JsonField("LastName")
    public String lastName;
    @Exposed
    @JsonField("Gender")
    public String gender;
    @Exposed
    @JsonField("Mobile")
    public String mobile;
    @Exposed
    @JsonField("Email")
    public String email;
    @Exposed
    @JsonField("Address1")
    public String address1;
    @Exposed
    @JsonField("Address2")
    public String address2;
    @Exposed
    @JsonField("MotherMaidenName")
    public Object motherMaidenName;
    @Exposed
    @JsonField("City")
    public String city;
    @Exposed
    @JsonField("State")
    public String state;
    @Exposed
    @JsonField("PinCode")
    public String pinCode;
    @Exposed
    @JsonField("DateOfBirth")
    public String dateOfBirth;
    @Exposed
    @JsonField("TransactionStatus")
    public String transactionStatus;
    /**
     * AvailLimit stays a string; parse it before doing any arithmetic.
     */
    @Exposed
    @JsonField("AvailLimit")
    public String availLimit;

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
