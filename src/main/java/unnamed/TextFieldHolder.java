/*
 * Plain holder of eleven optional text values, text1 to text11, with a getter and a setter for
 * each and no other logic; it extends BaseSettings.
 */
package unnamed;

public class TextFieldHolder extends BaseSettings {
    /**
     * Every field starts as null, so each getter returns null until its setter runs; setters
     * accept null and store the reference they are given.
     */
    public String text1 = null;
    public String text2 = null;
    public String text3 = null;
    public String text4 = null;
    public String text5 = null;
    public String text6 = null;
    public String text7 = null;
    public String text8 = null;
    public String text9 = null;
    public String text10 = null;
    public String text11 = null;

    public TextFieldHolder() {
    }

    /**
     * The accessors are in no numeric order; each one reads or writes only the field with its own
     * number.
     */
    public String getText11() {
        return this.text11;
    }

    public void setText11(String str) {
        this.text11 = str;
    }

    public String getText8() {
        return this.text8;
    }

    public void setText8(String str) {
        this.text8 = str;
    }

    public String getText10() {
        return this.text10;
    }

    public void setText10(String str) {
        this.text10 = str;
    }

    public String getText3() {
        return this.text3;
    }

    public void setText9(String str) {
        this.text9 = str;
    }

    public String getText4() {
        return this.text4;
    }

    public void setText3(String str) {
        this.text3 = str;
    }

    public String getText5() {
        return this.text5;
    }

    public void setText4(String str) {
        this.text4 = str;
    }

    public String getText1() {
        return this.text1;
    }

    public void setText5(String str) {
        this.text5 = str;
    }

    public String getText6() {
        return this.text6;
    }

    public void setText1(String str) {
        this.text1 = str;
    }

    public String getText7() {
        return this.text7;
    }

    public void setText6(String str) {
        this.text6 = str;
    }

    public String getText2() {
        return this.text2;
    }

    public void setText7(String str) {
        this.text7 = str;
    }

    public void setText2(String str) {
        this.text2 = str;
    }
}
