package app.pair;

/**
 * Holds a name and a count. Both fields are public and can be changed after construction.
 */
public class NameCount {
    public NameCount(String name, int count){
      this.name = name;
      this.count = count;
    }
    public String name;
    public int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

}
