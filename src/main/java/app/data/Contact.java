/*
 * Contact entry holding a name, a phone number and a linked Delivery.
 */
package app.data;

public class Contact {

    public String name;
    public String phone;
    public Delivery details;

    public Contact(int pendingReason, String firstName, Delivery details, String lastName) {
        this.name = firstName;
        this.details = details;
        this.phone = lastName;
    }
}
