/*
 * Order record with a number, customer, address, date, note and status, plus options, choices and
 * extras that neither constructor fills, so they start null.
 */
package app.data;

import org.json.JSONArray;

import java.util.List;

public class Order {

    public String orderNumber;
    public String customer;
    public String address;
    public String date;
    public String note;
    public List<Option> options;
    public List<Choice> choices;
    public JSONArray extras;
    public String status;

    /**
     * Short form for when only the number, customer and date are known; address, note and status
     * stay null.
     */
    public Order(String orderNumber, String customer, String date) {
        this.orderNumber = orderNumber;
        this.customer = customer;
        this.date = date;
    }


    public Order(String orderNumber, String customer, String address, String date,
                 String note, String status) {
        this.orderNumber = orderNumber;
        this.customer = customer;
        this.address = address;
        this.date = date;
        this.note = note;
        this.status = status;
    }

    public String getNote() {
        return this.note;
    }
    public String getCustomer() {
        return this.customer;
    }
}
