package app.data;

/**
 * One change of the user's points: its id, the amount (negative when spent), what it was for
 * and when.
 */
public class Transaction {

    public int id;
    public int amount;
    public String description;
    public String date;

    public Transaction(int id, int amount, String description, String date) {
        this.id = id;
        this.amount = amount;
        this.description = description;
        this.date = date;
    }

    public int getAmount() {
        return this.amount;
    }
}
