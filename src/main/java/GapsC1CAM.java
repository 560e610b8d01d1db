////// GapsC1CAM ////////////////////////////////////////////////////////////


public class GapsC1CAM {

    private int Nmod; // module number

    private double gie; // g_ie
    private double epsiEE; // epsi_ee
    private double epsiIE; // epsi_ie
    private double epsin; // epsi_in
    private double t;  // current time
    private double dt; // time step
    private int p; // pattern num.
    private double a; // pattern activity.
    private double r; // learning rate.
    private double[][] xi; // memory patterns.

    /**
     * Ge carries module j's excitatory drive to the e neurons of module i; Gi carries the same e
     * drive to module i's i neurons.
     */
    private double[][] Ge; // learning matrix (e to e).
    private double[][] Gi; // learning matrix (i to e).

    private double[] Ie; // input from e.
    private double[] Ii; // input from i.

    public GapsC1C[] pnn; // module.

    /**
     * One (time, rate) history per module, trimmed by getOL to about the last 20 time units.
     */
    Double2List[] ratelist; // for OL
    double[] ratemax; // max rate

    public GapsC1CAM(int nmod, 
		     int N, 
		     double re, double ri,
		     double d,
		     double g_ee, double g_ie, double g_ei, double g_ii,
		     double ggap,
		     double taume, double taumi, double taue, double taui, 
		     double epsiEE, double epsiIE, double epsin, double r,
		     double dt) {

	// A nonpositive module count falls back to one module.
	if(nmod > 0) {
	    this.Nmod = nmod;
	}
	else {
	    this.Nmod = 1;
	}
	this.gie = g_ie;
	this.epsiEE = epsiEE;
	this.epsiIE = epsiIE;
	this.epsin = epsin;
	this.r = r;

	Ie = new double[Nmod];
	Ii = new double[Nmod];
	// the patterns
	a = 0.5;
	p = 3;
	// Three binary patterns with activity 0.5: first half, middle half, and even indices. For
	// Nmod=8 they are 11110000, 00111100 and 10101010.
	xi =  new double[p][Nmod];
	// first pattern
	for(int i=0; i<Nmod/2; i++) {
	    xi[0][i] = 1.0;
	}
	for(int i=Nmod/2; i<Nmod; i++) {
	    xi[0][i] = 0.0;
	}
        // second pattern
	for(int i=0; i<Nmod/4; i++) {
	    xi[1][i] = 0.0;
	}
	for(int i=Nmod/4; i<3*Nmod/4; i++) {
	    xi[1][i] = 1.0;
	}
	for(int i=3*Nmod/4; i<Nmod; i++) {
	    xi[1][i] = 0.0;
	}
	if(p>2) {
	    // thrid pattern
	    for(int i=0; i<Nmod; i++) {
		if(i%2 == 0)
		    xi[2][i] = 1.0;
		else
		    xi[2][i] = 0.0;
	    }
	}

	// setmatrix below reads xi and writes both matrices, so it must stay after the patterns are
	// filled and the matrices are allocated.
	Ge = new double[Nmod][Nmod];
	Gi = new double[Nmod][Nmod];
	// set E path.
	setmatrix();

	this.dt = dt;

	pnn = new GapsC1C[Nmod];
	for(int i=0; i<Nmod; i++) {
	    // Within each module, gee is lowered by r·epsiEE and gie by r·epsiIE.
	    pnn[i] = new GapsC1C(N,
				 re,ri,
				 g_ee-this.r*this.epsiEE,g_ie-this.r*this.epsiIE,
				 g_ei,g_ii,
				 ggap,
				 taume,taumi,taue,taui,
				 d,dt);
	}
	// Modules of the first pattern get random phases and seeded spikes as the initial cue.
	for(int i=0; i<Nmod/2; i++) {
	    pnn[i].randomize_fire();
	}
	t = 0.0;
	// average rate.
	ratelist = new Double2List[Nmod];
	for(int i=0; i<Nmod; i++) {
	    ratelist[i] = new Double2List();
	}
	ratemax = new double[Nmod];
    }

    /**
     * omega_ij = Σ_k xi_k[i](xi_k[j]-a). Positive values go to Ge and Gi, scaled by epsiEE and
     * epsiIE over Nmod·a(1-a); negative values give Ge = 0 and a positive Gi scaled by epsin. For
     * Nmod=4, omega_00 = 0.5+0+0.5 = 1 gives Ge = epsiEE, and omega_03 = -1 gives Gi = epsin.
     */
    public void setmatrix() {
	for(int i=0; i<Nmod; i++) {
	    for(int j=0; j<Nmod; j++) {
		double omega = 0.0;
		for(int k=0; k<p; k++) {
		    omega += xi[k][i]*(xi[k][j]-a);
		}
		if(omega<0.0) {
		    double dummy = omega*(epsin/(Nmod*a*(1-a)));
		    Ge[i][j] = 0.0;
		    Gi[i][j] = 0.0 - dummy;
		}
		else { 
		    Ge[i][j] = omega*epsiEE/(Nmod*a*(1-a));
		    Gi[i][j] = omega*epsiIE/(Nmod*a*(1-a));
		}
	    }
	}
    }


    /**
     * All modules propose their step first, so every Ie[j] comes from the same time. Cross-module
     * input is then added to the proposals, and only afterwards are phases committed, so the three
     * loops must keep this order. The sums include j = i.
     */
    public void nextstep() {
	for(int i=0; i<Nmod; i++) {
	    pnn[i].nextstep(); // next field of NN.
	    Ie[i] = pnn[i].get_Ie();
	    Ii[i] = pnn[i].get_Ii();
	}
	// feedback to fields.
	double dummy_add_e = 0.0;
	double dummy_add_i = 0.0;
	for(int i=0; i<Nmod; i++) {
	    dummy_add_e = 0.0;
	    dummy_add_i = 0.0;
	    for(int j=0; j<Nmod; j++) {
		dummy_add_e += Ge[i][j]*Ie[j];
		dummy_add_i += Gi[i][j]*Ie[j];
	    }
	    pnn[i].add_e_new(dummy_add_e);
	    pnn[i].add_i_new(dummy_add_i);
	}
	// copy
	for(int i=0; i<Nmod; i++) {
	    pnn[i].nextcopy();
	}	
	t = t + dt;
    }


    public double gett() {
	return t;
    }

    public double getdt() {
	return dt;
    }

    public int getNmod() {
	return Nmod;
    }

    /**
     * Also sets epsin to the same value, recomputes each module's gie from the constructor's g_ie,
     * and rebuilds both matrices.
     */
    public void setepsiIE(double dummy) {
	epsiIE = dummy;
	epsin = epsiIE;
	for(int i=0; i<Nmod; i++) {
	    pnn[i].setgie(gie-r*epsiIE);
	}
	setmatrix();
    }

    public double getepsiIE() {
	return epsiIE;
    }

    public void setpattern1() {
	for(int i=0; i<Nmod/2; i++) {
	    pnn[i].randomize_fire();
	}
	for(int i=Nmod/2; i<Nmod; i++) {
	    pnn[i].reset();
	}
    }

    public void setpattern2() {
	for(int i=0; i<Nmod; i++) {
	    if(i>=Nmod/4 && i<3*Nmod/4) {
		pnn[i].randomize_fire();
	    }
	    else {
		pnn[i].reset();
	    }
	}
    }

    public void setpattern3() {
	for(int i=0; i<Nmod; i++) {
	    if(i%2 == 0) {
		pnn[i].randomize_fire();
	    }
	    else {
		pnn[i].reset();
	    }
	}
    }

    /**
     * For a valid index, records each module's e rate over the last 1.0 time unit, takes its
     * maximum over the last 20 units, and correlates these maxima with the pattern. Invalid
     * indices give 0. Each call appends one history entry, so main's three calls at one t add
     * three equal entries.
     */
    double getOL(int idx_pat) {
	if(idx_pat<p && idx_pat>=0) {
	    for(int i=0; i<Nmod; i++) {
		double rate = pnn[i].rate_e(1.0);
		// -1 marks that no entry was found; in that case it is replaced by the current rate below.
		ratemax[i] = -1.0;
		// insert ratelist.
		ratelist[i].add(t,rate);
		// get list max in past 20.
		ratelist[i].setiterator();
		while(ratelist[i].exist()) {
		    if(t - ratelist[i].get1() > 20.0) {
			ratelist[i].removeFromHere();
			break;
		    }
		    else {
			if(ratelist[i].get2() > ratemax[i]) {
			    ratemax[i] = ratelist[i].get2();
			}
			ratelist[i].iterate();
		    }
		}
		if(ratemax[i]<0.0) {
		    ratemax[i] = rate;
		}
	    }
	    // calculate OL
	    double f = 0.0;
	    double fmax = 0.1;
	    double fmin = 0.01;
	    // Activity rises linearly from 0 at rate 0.01 to 1 at rate 0.1 and is clamped outside that
	    // range.
	    for(int i=0; i<Nmod; i++) {
		if(ratemax[i]>fmax) {
		    f += (xi[idx_pat][i] - 0.5);
		}
		else if(ratemax[i]<fmin) {
		    f += 0.0;
		}
		else {
		    f += (xi[idx_pat][i] - 0.5)*(ratemax[i]-fmin)/(fmax-fmin);
		}
	    }
	    // Divides by Nmod/4. For Nmod=4 and pattern 1100, with modules 0 and 1 above 0.1 and the
	    // rest below 0.01, f = (0.5+0.5)/1 = 1; with all four active it is 0.
	    f = f/(Nmod*0.5*0.5);
	    return f;
	}
	else {
	    return 0.0;
	}
    }

    public static void main(String argv[]) {
	if(argv.length != 7){
	    System.err.println("java GapsC1CAM Nmod N epsiEE epsiIE epsin r TMAX");
	    System.exit(1);
	}
	int Nmod = Integer.parseInt(argv[0]);
	int N = Integer.parseInt(argv[1]);
	double epsiEE = Double.valueOf(argv[2]).doubleValue();
	double epsiIE = Double.valueOf(argv[3]).doubleValue();
	double epsin = Double.valueOf(argv[4]).doubleValue();
	double r = Double.valueOf(argv[5]).doubleValue();

	double TMAX = Double.valueOf(argv[6]).doubleValue();

	double re = -0.025;
	double ri = -0.025;

	double d = 0.0032;
	double g_ee = 4.0; // strong
	double g_ie = 2.5; // weak
	double g_ei = 2.5; // weak
	double g_ii = 4.0; // strong
	double ggap = 0.00; 
	
	double taume = 1.0;
	double taumi = 1.0;
	double taue = 1.0;
	double taui = 1.0;
	double dt = 0.4;

	GapsC1CAM cam = new GapsC1CAM(Nmod,N,
				      re,ri,d,g_ee,g_ie,g_ei,g_ii,ggap,
				      taume,taumi,taue,taui,
				      epsiEE,epsiIE,epsin,r,
				      dt);

	int count = 0;
	// Steps per time unit, rounded: dt=0.4 gives (int)3.0 = 3, so a line prints every 3 steps,
	// i.e. every 1.2 time units.
	int mod = (int)(1.0/dt + 0.5);
	while(cam.gett() < TMAX) {
	    if(count % mod == 0) {
		System.out.print(cam.gett() + " " + cam.getOL(0) + " " + cam.getOL(1) + " " + cam.getOL(2) + "\n");
	    }
	    cam.nextstep();
	    count++;
	}
    }
}
