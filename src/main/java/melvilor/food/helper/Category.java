package melvilor.food.helper;

/**
 * One choice of a spinner: a product family, a model or a warranty, with its id on the server.
 */
public class Category {

    private int id;
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
