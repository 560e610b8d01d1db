/**
 * Singly linked list of value pairs. add() prepends, so a scan from setiterator() visits the
 * newest pair first.
 */
public class Double2List {
    Double2Node pnode;
    Double2Node iterator;
    public Double2List() {
	// The head node. This node is replaced by add() function.
	pnode = null;
	// The iterator which is used to scan the list.
	iterator = null;
    }
    /**
     * The new node becomes the head, and the old head follows it.
     */
    public void add(double data1, double data2) {
	pnode = new Double2Node(data1,data2,pnode);
    }
    // initialize the iterator.
    public void setiterator() {
	iterator = pnode;
    }
    // return true there exists node after the iterator.
    public boolean hasNext() {
	if(iterator != null) {
	    return iterator.hasNext();
	}
	else {
	    return false;
	}
    }
    // return true there exists node at the iterator.
    public boolean exist(){
	if(iterator != null) {
	    return true;
	}
	else {
	    return false;
	}
    }
    // move iterator to the next node.
    public void iterate() {
	// Precondition: exist() is true. A null iterator throws NullPointerException here and in
	// get1() and get2().
	iterator = iterator.next;
    }
    public double get1() {
	return iterator.get1();
    }
    public double get2() {
	return iterator.get2();
    }
    // remove after the iterator.
    public void removeFromHere() {
	// Cuts off every node after the iterator. The node at the iterator stays in the list.
	if(iterator != null) {
	    if(iterator.hasNext()) {
		iterator.next = null;
	    }
	}
    }

    public static void main(String[] argv) {
	Double2List list = new Double2List();
	for(int i=0; i<10; i++){
	    list.add(i,i+1);
	}

	// The list holds (9,10) down to (0,1). This prints 10 down to 6, then cuts after (4,5),
	// leaving 9 down to 4.
	list.setiterator();
	while(list.exist()){ 
	    if(list.get1()<5) {
		list.removeFromHere();
		break;
	    }
	    else {
		System.out.println(list.get2());
		list.iterate();
	    }
	}
	System.out.println("--");
	for(int i=10; i<20; i++){
	    list.add(i,i+1);
	}
	list.setiterator();
	while(list.exist()){ 
	    System.out.println(list.get2());
	    list.iterate();
	}
    }
}
