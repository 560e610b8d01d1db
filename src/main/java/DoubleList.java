/**
 * List of single values: a Double2List whose pairs hold the value first.
 */
public class DoubleList extends Double2List {
    public void add(double data) {
	add(data,0.0);
    }
    public double get() {
	return get1();
    }
}
