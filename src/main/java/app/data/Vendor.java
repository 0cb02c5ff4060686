/*
 * Holds a vendor's name, code and phone number as public fields set by the constructor.
 */
package app.data;

public class Vendor {

    public String vendorName;
    public String vendorCode;
    public String vendorPhone;

    public Vendor(String vendorName, int pendingReason, String vendorCode, String vendorPhone) {
        this.vendorName = vendorName;
        this.vendorCode = vendorCode;
        this.vendorPhone = vendorPhone;
    }
}
