/*
 * Identifies a vehicle by make, model and number plate, with a float weight field.
 */
package app.data;

public class Vehicle {

    public String make;
    public String model;
    public String plate;
    public float weight;

    public Vehicle(String make, String model, String plate) {
        this.make = make;
        this.model = model;
        this.plate = plate;
        this.weight = weight;
    }

}
