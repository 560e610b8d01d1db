/**
 * One list cell. A null next marks the tail of the list.
 */
class Double2Node {
    double data1;
    double data2;
    Double2Node next; // the next node.

    public Double2Node(double data1, double data2, Double2Node next){
	this.data1 = data1;
	this.data2 = data2;
        this.next = next;
    }
    // A method that returns the first data item.
    public double get1() {
	return data1;
    }
    public double get2() {
	return data2;
    }
    // A method that returns true if next node exists.
    public boolean hasNext() {
	if(next != null) {
	    return true;
	}
	else {
	    return false;
	}
    }
}
