/*
 * Postal address record holding street, city, postcode and country, plus an int dayNumber; the
 * empty constructor leaves every field at its default for later assignment.
 */
package app.data;

public class Address {

    public int dayNumber;
    public String street;
    public String city;
    public String postcode;
    public String country;

    public Address(int dayNumber, String street, String city, String postcode, String country) {
        this.dayNumber = dayNumber;
        this.street = street;
        this.city = city;
        this.postcode = postcode;
        this.country = country;
    }

    public Address() {
    }
}
