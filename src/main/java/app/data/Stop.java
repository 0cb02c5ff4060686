/*
 * Time window for a stop at an address, given as int start and end times; type is set to "default"
 * on construction.
 */
package app.data;

public class Stop {
    public String address;
    public int startTime;
    public int endTime;
    public String type;

    public Stop(String address, int startTime, int endTime) {
        this.address = address;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = "default";
    }
}
