/*
 * Ticket record with a number, name, code, kind, count and limit, plus a nested static TicketStub
 * class.
 */
package app.data;

public class Ticket {

    public String kind;
    public int number;
    public String name;
    public String code;
    public int limit;
    public int count;

    public Ticket(int number, String name, String code, String kind, int pendingReason, int limit,
                  int reserved, Ticket.TicketStub stub) {
        this.number = number;
        this.name = name;
        this.code = code;
        this.kind = kind;
        // count is taken from the pendingReason argument.
        this.count = pendingReason;
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return this.code;
    }


    public static class TicketStub {

        public TicketStub(int type, String start, String end, String customer, String code,
                          String kind) {
        }
    }
}
