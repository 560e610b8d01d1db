////// GapsC1C /////////////////////////////////

public class GapsC1C {

    private int N;
    private double r_e; // constant input to e neurons
    private double r_i; // constant input to i neurons
    private double gee; // the synaptic conductance.
    private double gie; // the synaptic conductance.
    private double gei; // the synaptic conductance.
    private double gii; // the synaptic conductance.
    private double ggap; // the gap junction conductance.
    private double taume; // the membrane time constent.
    private double taumi; // the membrane time constent.
    private double taue; // time constant for exp synpase
    private double taui; // time constant for exp synpase
    private double D; // noise strength.
    private double sqD; // sqrt(D).
    private double sqdt; // sqrt(dt).
    private double t;  // current time
    private double dt; // time step
    /**
     * Summed spike kernels; nextstep leaves them multiplied by 0.5/N, and get_Ie/get_Ii return
     * that scaled value.
     */
    private double from_e, from_i; // synaptic input
    private double[] theta_e; // the current theta.
    private double[] theta_i; // the current theta.
    private double[] theta_e_new; // the next theta.
    private double[] theta_i_new; // the next theta.
    private double[] A1_e; //  current A
    private double[] B1_e; //  current B
    private double[] A2_e; //  next A
    private double[] B2_e; //  next B
    private double[] A1_i; //  current A
    private double[] B1_i; //  current B
    private double[] A2_i; //  next A
    private double[] B2_i; //  next B
    private boolean[] fireflag_e; // true when fired.
    private boolean[] fireflag_i; // true when fired.
    private DoubleList ft_e; // firing time.
    private DoubleList ft_i; // firing time.
    /**
     * Set true inside nextstep and rate_e/rate_i; reset() clears the firing-time lists only while
     * it is false.
     */
    private boolean calcing; // during calculation.
    /**
     * Net synaptic input per population, computed once in nextstep and used in both Heun stages of
     * that step.
     */
    private double add_e, add_i;
    /**
     * Multiples of pi, used in nextcopy to wrap phases into [0, 2π] and to detect firing.
     */
    private double MYPI2, MYPI, MYPI05, MYPI15;
    public GapsC1C(int N, 
	    double r_e, double r_i, 
	    double g_ee, double g_ie, double g_ei, double g_ii,
	    double ggap,
	    double taume, double taumi, double taue, double taui, 
	    double diff,
	    double dt) {
	this.N = N;
	this.r_e = r_e;
	this.r_i = r_i;
	gee = g_ee;
	gie = g_ie;
	gei = g_ei;
	gii = g_ii;
	this.ggap = ggap;
	this.taume = taume;
	this.taumi = taumi;
	this.taue = taue;
	this.taui = taui;

	D = diff;
	this.dt = dt;
	t = 0.0;
	MYPI2  = 2.0*Math.PI;
	MYPI05 = 0.5*Math.PI;
	MYPI15 = 1.5*Math.PI;
	MYPI   = Math.PI;

	sqD = Math.sqrt(D);
	sqdt = Math.sqrt(this.dt);

	theta_e = new double[N]; // the current state.
	theta_i = new double[N]; // the current state.
	theta_e_new = new double[N]; // the next state.
	theta_i_new = new double[N]; // the next state.
	A1_e = new double[N];
	B1_e = new double[N];
	A2_e = new double[N];
	B2_e = new double[N];
	A1_i = new double[N];
	B1_i = new double[N];
	A2_i = new double[N];
	B2_i = new double[N];
	fireflag_e = new boolean[N];
	fireflag_i = new boolean[N];
	for(int i=0; i<N; i++) {
	    theta_e[i] = 0.0; // initially.
	    theta_i[i] = 0.0; // initially.
	    fireflag_e[i] = false;
	    fireflag_i[i] = false;
	}

	ft_e = new DoubleList();
	ft_i = new DoubleList(); 
	calcing = false;
    }

    public double p_e(int i) { // the density of e neurons.
	return - Math.cos(theta_e[i]) + 1.0; // ignore the normalization.
    }

    public double p_i(int i) { // the density of i neurons.
	return - Math.cos(theta_i[i]) + 1.0; // ignore the normalization.
    }

    /**
     * Writes proposed phases into theta_e_new/theta_i_new without changing theta_e/theta_i or t.
     * nextcopy must follow to commit them, and add_e_new/add_i_new may adjust the proposal in
     * between.
     */
    public void nextstep() {
	calcing = true;
	// calculate synaptic input.

	from_e = 0.0;
	from_i = 0.0;
	// from e
	ft_e.setiterator();
	// Scanning from the head, each entry younger than 5*taue adds exp(-(t-ft)/taue)/taue. For
	// example, a spike 2 units ago with taue=1 adds about 0.135. At the first older entry
	// removeFromHere discards from there and the scan stops, so kernels below exp(-5) are dropped.
	while(ft_e.exist()) {
	    if(t - ft_e.get() > 5.0*taue) {
		ft_e.removeFromHere();
		break;
	    }
	    else {
		from_e += Math.exp(-(t - ft_e.get())/taue)/taue;
		ft_e.iterate();
	    }
	}
	// from i
	ft_i.setiterator();
	while(ft_i.exist()) {
	    if(t - ft_i.get() > 5.0*taui) {
		ft_i.removeFromHere();
		break;
	    }
	    else {
		from_i += Math.exp(-(t - ft_i.get())/taui)/taui;
		ft_i.iterate();
	    }
	}

	// input from gap junction
	double sin_dummy = 0.0;
	double cos_dummy = 0.0;
	// With ggap <= 0 the sums stay zero, so ks and kc are zero and the gap-junction term vanishes
	// without the O(N) loop.
	if(ggap > 0.0) {
	    for(int i=0; i<N; i++) {
		sin_dummy += Math.sin(theta_i[i]);
		cos_dummy += Math.cos(theta_i[i]);
	    }
	}
	// ks*cosθ - kc*sinθ in the i drift equals (ggap/N)·Σ_j sin(θ_j − θ), which pulls each i phase
	// toward the others.
	double ks = sin_dummy*(ggap/N);
	double kc = cos_dummy*(ggap/N);

	// effective input
	from_e = from_e*(0.5/N);
	from_i = from_i*(0.5/N);
	// Both drives were scaled by 0.5/N above. Excitatory drive enters positively and inhibitory
	// drive negatively, weighted by the target population's conductances.
	add_e = gee*from_e - gei*from_i; // inputs to e populations.
	add_i = gie*from_e - gii*from_i; // inputs to i populations.
	// HEUN SCHEME 

	// e population
	for(int i=0; i<N; i++) {
	    // Drift is (1-cosθ) + (1+cosθ)·input over the membrane time constant. At θ=0 the input
	    // enters with weight 2, while at θ=π input has no effect.
	    A1_e[i] = (1.0 - Math.cos(theta_e[i]) + (1.0 + Math.cos(theta_e[i]))*(r_e + add_e))/taume;
	    B1_e[i] = sqD*(1.0+Math.cos(theta_e[i]))/taume;
	    // One Gaussian draw per neuron is reused in predictor and corrector, so both stages see
	    // the same noise increment sqdt*rd.
	    double rd = gausRand();
	    double the_midpoint = theta_e[i] + dt*A1_e[i] + sqdt*B1_e[i]*rd;
	    A2_e[i] = (1.0 - Math.cos(the_midpoint) + (1.0 + Math.cos(the_midpoint))*(r_e + add_e))/taume;
	    B2_e[i] = sqD*(1.0+Math.cos(the_midpoint))/taume;
	    // Corrector step: averages the drift and the noise amplitude at the start point and at the
	    // Euler predictor point.
	    theta_e_new[i] = theta_e[i] + 0.5*dt*(A1_e[i]+A2_e[i]) + 0.5*sqdt*(B1_e[i]+B2_e[i])*rd;
	}
	// i population
	for(int i=0; i<N; i++) {
	    A1_i[i] = (1.0 - Math.cos(theta_i[i]) + (1.0 + Math.cos(theta_i[i]))*(r_i + add_i + ks*Math.cos(theta_i[i])-kc*Math.sin(theta_i[i])))/taumi;
	    B1_i[i] = sqD*(1.0+Math.cos(theta_i[i]))/taumi;
	    double rd = gausRand();
	    double the_midpoint = theta_i[i] + dt*A1_i[i] + sqdt*B1_i[i]*rd;
	    A2_i[i] = (1.0 - Math.cos(the_midpoint) + (1.0 + Math.cos(the_midpoint))*(r_i + add_i+ ks*Math.cos(the_midpoint)-kc*Math.sin(the_midpoint)))/taumi;
	    B2_i[i] = sqD*(1.0+Math.cos(the_midpoint))/taumi;
	    theta_i_new[i] = theta_i[i] + 0.5*dt*(A1_i[i]+A2_i[i]) + 0.5*sqdt*(B1_i[i]+B2_i[i])*rd;
	}
	calcing = false;
    }

    /**
     * Wraps each new phase into [0, 2π], leaving exactly 2π as is. A firing is recorded when the
     * phase moves from (π/2, π) into [π, 3π/2) in one step, e.g. from 3.0 to 3.2. The phase is
     * then committed, and t advances only after the loop, so spikes are stamped with the time
     * before the increment.
     */
    public void nextcopy() {
	for(int i=0; i<N; i++) {
	    // e
	    while( theta_e_new[i] > MYPI2) {
		theta_e_new[i] = theta_e_new[i] - MYPI2;
	    }
	    while( theta_e_new[i] < 0.0) {
		theta_e_new[i] = theta_e_new[i] + MYPI2;
	    }
	    if(theta_e[i] > MYPI05 && theta_e[i] < MYPI) {
		if(theta_e_new[i] >= MYPI && theta_e_new[i] < MYPI15) {
		    fireflag_e[i] = true; // fired.
		    ft_e.add(t);
		}
		else {
		    fireflag_e[i] = false;
		}
	    }
	    else {
		fireflag_e[i] = false;
	    }
	    theta_e[i] = theta_e_new[i];
	    
	    // i
	    while( theta_i_new[i] > MYPI2) {
		theta_i_new[i] = theta_i_new[i] - MYPI2;
	    }
	    while( theta_i_new[i] < 0.0) {
		theta_i_new[i] = theta_i_new[i] + MYPI2;
	    }
	    if(theta_i[i] > MYPI05 && theta_i[i] < MYPI) {
		if(theta_i_new[i] >= MYPI && theta_i_new[i] < MYPI15) {
		    fireflag_i[i] = true; // fired.
		    ft_i.add(t);
		}
		else {
		    fireflag_i[i] = false;
		}
	    }
	    else {
		fireflag_i[i] = false;
	    }
	    theta_i[i] = theta_i_new[i];

	}
	t = t + dt;
    }

    /**
     * Polar Box-Muller: draws points in the square until one lies strictly inside the unit circle
     * and off the origin, then scales by sqrt(-2 ln s / s) to give a standard normal. Only the
     * second of the two deviates is returned, so each call uses at least two Math.random values.
     */
    public double gausRand() {
	// Box-Muller algorism (polar form).
	int mode = 0;
	double r1, r2;
	if (mode == 0){
	    double rsq, fac;
	    do{
		r1 = 2.0*Math.random()-1.0;
		r2 = 2.0*Math.random()-1.0;
		rsq = (r1*r1 + r2*r2);
	    } while(rsq>=1.0 || rsq == 0.0);
	    fac = Math.sqrt(-2.0*Math.log(rsq)/rsq);
	    r1 = fac*r1; // not used.
	    r2 = fac*r2; // returned.
	    return r2;
	}
	else return 0.0;
    }

    public double gett() {
	return t;
    }

    public double getdt() {
	return dt;
    }
    public int getN() {
	return N;
    }

    public double getD() {
	return D;
    }

    public double getgee() {
	return gee;
    }

    public double getgei() {
	return gei;
    }

    public double getgie() {
	return gie;
    }

    public double getgii() {
	return gii;
    }

    public void setgee(double gg) {
	gee = gg;
    }

    public void setgei(double gg) {
	gei = gg;
    }

    public void setgie(double gg) {
	gie = gg;
    }

    public void setgii(double gg) {
	gii = gg;
    }


    /**
     * Returns gei only; setgext writes the same value to gei and gie.
     */
    public double getgext() {
	return gei;
    }

    public double getggap() {
	return ggap;
    }

    /**
     * sqD must change together with D, since nextstep reads only sqD.
     */
    public void setD(double diff) {
	D = diff;
	sqD = Math.sqrt(D);
    }

    public void setgext(double gg) {
	gei = gg;
	gie = gg;
    }

    public void setggap(double gg) {
	ggap = gg;
    }

    public void setre(double re_dummy) {
	r_e = re_dummy;
    }
    public void setri(double ri_dummy) {
	r_i = ri_dummy;
    }
    public double getre() {
	return r_e;
    }
    public double getri() {
	return r_i;
    }

    /**
     * Sets both cross conductances at once and keeps sqD consistent with D.
     */
    public void setD_gext_ri(double d_dummy, double g_dummy, double ri_dummy) {
	D = d_dummy;
	sqD = Math.sqrt(d_dummy);
	gei = g_dummy;
	gie = g_dummy;
	r_i = ri_dummy;
    }

    /**
     * Resets only the current phases; proposed phases and firing-time lists are untouched.
     */
    public void set2eq() {
	for(int i=0; i<N; i++) {
	    theta_e[i] = 0.0;
	    theta_i[i] = 0.0;
	}
    }

    public double get_Ie() {
	return from_e;
    }

    public double get_Ii() {
	return from_i;
    }

    /**
     * Adds extra input to the already proposed phases with the same (1+cosθ)/tau coupling as the
     * drift, as a single Euler term at the current phase. Call it after nextstep and before
     * nextcopy.
     */
    public void add_e_new(double dummy) {
	// add to theta_e_new
	for(int i=0; i<N; i++) {
	    theta_e_new[i] = theta_e_new[i] + dt*(1.0+Math.cos(theta_e[i]))*dummy/taume;
	}
    }

    public void add_i_new(double dummy) {
	// add to theta_i_new
	for(int i=0; i<N; i++) {
	    theta_i_new[i] = theta_i_new[i] + dt*(1.0+Math.cos(theta_i[i]))*dummy/taumi;
	}
    }

    /**
     * Counts firing times with 0 <= t - ft < win, skipping entries stamped after t and stopping at
     * the first older one. For example, 5 spikes with N=100 and win=1 give 5/(100·1) = 0.05.
     */
    public double rate_e(double win) {
	calcing = true;
	int count = 0;
	ft_e.setiterator();
	while(ft_e.exist()) {
	    if(t - ft_e.get() >= 0.0) {
		if(t - ft_e.get() < win) {
		    count++;
		    ft_e.iterate();
		}
		else {
		    break;
		}
	    }
	    else {
		ft_e.iterate();
	    }
	}
	calcing = false;
	return (double)count/(N*win);
    }


    public double rate_i(double win) {
	calcing = true;
	int count = 0;
	ft_i.setiterator();
	while(ft_i.exist()) {
	    if(t - ft_i.get() >= 0.0) {
		if(t - ft_i.get() < win) {
		    count++;
		    ft_i.iterate();
		}
		else {
		    break;
		}
	    }
	    else {
		ft_i.iterate();
	    }
	}
	calcing = false;
	return (double)count/(N*win);
    }

    void settheta_e(double dummy) {
	for(int i=0; i<N; i++) {
	    theta_e[i] = dummy;
	}
    }

    void settheta_i(double dummy) {
	for(int i=0; i<N; i++) {
	    theta_i[i] = dummy;
	}
    }

    void randomize() {
	for(int i=0; i<N; i++) {
	    theta_e[i] = MYPI2*Math.random();
	    theta_i[i] = MYPI2*Math.random();
	}
    }

    /**
     * Seeds N/7 firing times at the current t in each list (N=100 gives 14), so synaptic input
     * starts nonzero. N below 7 seeds none.
     */
    void randomize_fire() {
	randomize();
	// set firing for fast rate establishment
	for(int i=0; i<N/7; i++) {
	    ft_e.add(t);
	    ft_i.add(t);
	}
    }

    /**
     * Zeros both current and proposed phases. Unless a calculation is in progress, it also
     * truncates the firing lists from their head and nulls their iterators.
     */
    void reset() {
	for(int i=0; i<N; i++) {
	    theta_e[i] = 0.0;
	    theta_i[i] = 0.0;
	    theta_e_new[i] = 0.0;
	    theta_i_new[i] = 0.0;
	}
	// delete firing times.
	if(!calcing) {
	    ft_e.setiterator();
	    ft_e.removeFromHere();
	    ft_e.iterator = null;
	    ft_i.setiterator();
	    ft_i.removeFromHere();
	    ft_i.iterator = null;
	}
    }
}
