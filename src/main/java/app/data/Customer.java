/*
 * Plain holder for a customer's name, email, company, phone, verification flag and free-text
 * comment, all set through the single constructor. setComment is the only setter, though every
 * field is also public.
 */
package app.data;

public class Customer {

    public String firstName;
    public String lastName;
    public String email;
    public String company;
    public boolean verified;
    public String phone;
    public String comment;

    public Customer(String firstName, String lastName, String email, String company,
                    boolean verified, String phone, String comment) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.company = company;
        this.verified = verified;
        this.phone = phone;
        this.comment = comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public interface Callback {

    }
}
