package app.data;

/**
 * A code the user bought in the points shop: its id, the code, when it was bought, when it
 * expires ("null" when it doesn't) and the shop item it is for.
 */
public class CodeItem {

    public int id;
    public String code;
    public String date;
    public String expireDate;
    public Ticket product;

    public CodeItem(int id, String code, String date, String expireDate, Ticket product) {
        this.id = id;
        this.code = code;
        this.date = date;
        this.expireDate = expireDate;
        this.product = product;
    }

    public String getCode() {
        return this.code;
    }
}
