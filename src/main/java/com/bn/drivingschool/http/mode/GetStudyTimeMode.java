/*
 * Holds ten study-time counters as ints: theory hours for subjects one to three, practice hours
 * for subjects two and three, and the matching short-course values.
 */
package com.bn.drivingschool.http.mode;

public class GetStudyTimeMode {

	/**
	 * The fields have package access, so other classes in http.mode can read them without the
	 * getters.
	 */
	int lltime1;//理论科一
	int lltime2;//理论科二
	int lltime3;//理论科三
	int sctime2;//实操科二
	int sctime3;//实操科三
	int lldbtime1;//理论短训科一
	int lldbtime2;//理论短训科二
	int scdbtime2;//实操短训科二
	int lldbtime3;//理论短训科三
	int scdbtime3;//实操短训科三
	/**
	 * This is the only constructor, so every one of the ten values must be supplied; the arguments
	 * do not follow the field order, since scdbtime2 comes before lldbtime3.
	 */
	public GetStudyTimeMode(int lltime1, int lltime2, int lltime3,
			int sctime2, int sctime3, int lldbtime1, int lldbtime2,
			int scdbtime2, int lldbtime3, int scdbtime3) {
		super();
		this.lltime1 = lltime1;
		this.lltime2 = lltime2;
		this.lltime3 = lltime3;
		this.sctime2 = sctime2;
		this.sctime3 = sctime3;
		this.lldbtime1 = lldbtime1;
		this.lldbtime2 = lldbtime2;
		this.scdbtime2 = scdbtime2;
		this.lldbtime3 = lldbtime3;
		this.scdbtime3 = scdbtime3;
	}
	public int getLltime1() {
		return lltime1;
	}
	public void setLltime1(int lltime1) {
		this.lltime1 = lltime1;
	}
	public int getLltime2() {
		return lltime2;
	}
	public void setLltime2(int lltime2) {
		this.lltime2 = lltime2;
	}
	public int getLltime3() {
		return lltime3;
	}
	public void setLltime3(int lltime3) {
		this.lltime3 = lltime3;
	}
	public int getSctime2() {
		return sctime2;
	}
	public void setSctime2(int sctime2) {
		this.sctime2 = sctime2;
	}
	public int getSctime3() {
		return sctime3;
	}
	public void setSctime3(int sctime3) {
		this.sctime3 = sctime3;
	}
	public int getLldbtime1() {
		return lldbtime1;
	}
	public void setLldbtime1(int lldbtime1) {
		this.lldbtime1 = lldbtime1;
	}
	public int getLldbtime2() {
		return lldbtime2;
	}
	public void setLldbtime2(int lldbtime2) {
		this.lldbtime2 = lldbtime2;
	}
	public int getScdbtime2() {
		return scdbtime2;
	}
	public void setScdbtime2(int scdbtime2) {
		this.scdbtime2 = scdbtime2;
	}
	public int getLldbtime3() {
		return lldbtime3;
	}
	public void setLldbtime3(int lldbtime3) {
		this.lldbtime3 = lldbtime3;
	}
	public int getScdbtime3() {
		return scdbtime3;
	}
	public void setScdbtime3(int scdbtime3) {
		this.scdbtime3 = scdbtime3;
	}
	
	
}
