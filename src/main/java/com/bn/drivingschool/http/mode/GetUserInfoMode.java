/*
 * Plain data holder with twenty String fields in two groups: a request group (loginid, password,
 * clienttime, sign) and a user-profile group (account through stuphoto). Each of the four
 * constructors fills a different subset and leaves the other fields null, and the class does no
 * validation or parsing of its own. TokenMode extends it through the three-argument constructor,
 * and toString prints every field.
 */
package com.bn.drivingschool.http.mode;

public class GetUserInfoMode 
{
	/**
	 * Request-side fields; both password-less construction paths (this class's three-argument form
	 * and TokenMode) leave password null.
	 */
	private String loginid;
	private String password;
	private String clienttime;
	private String sign;
	
	public String getLoginid() 
	{
		return loginid;
	}
	public void setLoginid(String loginid) 
	{
		this.loginid = loginid;
	}
	public String getPassword() 
	{
		return password;
	}
	public void setPassword(String password) 
	{
		this.password = password;
	}
	public String getClienttime()
	{
		return clienttime;
	}
	public void setClienttime(String clienttime) 
	{
		this.clienttime = clienttime;
	}
	public String getSign() 
	{
		return sign;
	}
	public void setSign(String sign) 
	{
		this.sign = sign;
	}

	
	
	
	/**
	 * Fills only the four request fields, so every profile field stays null until a setter or
	 * another constructor fills it.
	 */
	public GetUserInfoMode(String loginid, String password, String clienttime,
			String sign) 
	{
		super();
		this.loginid = loginid;
		this.password = password;
		this.clienttime = clienttime;
		this.sign = sign;
	}
	/**
	 * Same as the four-argument form but without password; TokenMode's constructors call this one,
	 * so any change here reaches every TokenMode.
	 */
	public GetUserInfoMode(String loginid, String clienttime, String sign) 
	{
		super();
		this.loginid = loginid;
		this.clienttime = clienttime;
		this.sign = sign;
	}
	
	
	
	
	
	/**
	 * Profile fields below are all kept as raw Strings, so values such as age, grade or registtime
	 * keep whatever text they were given and callers must parse them themselves.
	 */
	private String account;		//用户名
	
	private String address;		//家庭住址
	
	private String age;			//年龄
	
	private String deptname;	//驾校
	
	private String deptstlist;	//车号车型列表
	
	private String depttel;		//驾校电话
	
	private String grade;		//评分
	
	private String mastername;	//负责教练
	
	private String phone;		//电话
	
	private String registtime;	//注册时间
	
	private String status;		//状态
	
	private String stucard;		//车牌
	
	private String studytype;	//学习类型
	
	private String stuiccard;	//IC卡
	
	private String stuname;		//姓名
	
	private String stuphoto;	//头像

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getDeptstlist() {
		return deptstlist;
	}
	public void setDeptstlist(String deptstlist) {
		this.deptstlist = deptstlist;
	}
	public String getDepttel() {
		return depttel;
	}
	public void setDepttel(String depttel) {
		this.depttel = depttel;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getMastername() {
		return mastername;
	}
	public void setMastername(String mastername) {
		this.mastername = mastername;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRegisttime() {
		return registtime;
	}
	public void setRegisttime(String registtime) {
		this.registtime = registtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStucard() {
		return stucard;
	}
	public void setStucard(String stucard) {
		this.stucard = stucard;
	}
	public String getStudytype() {
		return studytype;
	}
	public void setStudytype(String studytype) {
		this.studytype = studytype;
	}
	public String getStuiccard() {
		return stuiccard;
	}
	public void setStuiccard(String stuiccard) {
		this.stuiccard = stuiccard;
	}
	public String getStuname() {
		return stuname;
	}
	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	public String getStuphoto() {
		return stuphoto;
	}
	public void setStuphoto(String stuphoto) {
		this.stuphoto = stuphoto;
	}
	
	
	/**
	 * Fills only the sixteen profile fields; loginid, password, clienttime and sign stay null.
	 */
	public GetUserInfoMode(String account, String address, String age,
			String deptname, String deptstlist, String depttel, String grade,
			String mastername, String phone, String registtime, String status,
			String stucard, String studytype, String stuiccard,
			String stuname, String stuphoto) {
		super();
		this.account = account;
		this.address = address;
		this.age = age;
		this.deptname = deptname;
		this.deptstlist = deptstlist;
		this.depttel = depttel;
		this.grade = grade;
		this.mastername = mastername;
		this.phone = phone;
		this.registtime = registtime;
		this.status = status;
		this.stucard = stucard;
		this.studytype = studytype;
		this.stuiccard = stuiccard;
		this.stuname = stuname;
		this.stuphoto = stuphoto;
	}
	
	
	
	
	/**
	 * Sets all twenty fields in declaration order; every argument is a String, so two arguments
	 * passed in swapped positions still compile but land in the wrong fields.
	 */
	public GetUserInfoMode(String loginid, String password, String clienttime,
			String sign, String account, String address, String age,
			String deptname, String deptstlist, String depttel, String grade,
			String mastername, String phone, String registtime, String status,
			String stucard, String studytype, String stuiccard,
			String stuname, String stuphoto) {
		super();
		this.loginid = loginid;
		this.password = password;
		this.clienttime = clienttime;
		this.sign = sign;
		this.account = account;
		this.address = address;
		this.age = age;
		this.deptname = deptname;
		this.deptstlist = deptstlist;
		this.depttel = depttel;
		this.grade = grade;
		this.mastername = mastername;
		this.phone = phone;
		this.registtime = registtime;
		this.status = status;
		this.stucard = stucard;
		this.studytype = studytype;
		this.stuiccard = stuiccard;
		this.stuname = stuname;
		this.stuphoto = stuphoto;
	}
	
	
	
	/**
	 * Builds one line from all twenty fields in declaration order; string concatenation turns a
	 * null field into the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "GetUserInfoMode [loginid=" + loginid + ", password="
				+ password + ", clienttime=" + clienttime + ", sign=" + sign
				+ ", account=" + account + ", address=" + address + ", age="
				+ age + ", deptname=" + deptname + ", deptstlist="
				+ deptstlist + ", depttel=" + depttel + ", grade=" + grade
				+ ", mastername=" + mastername + ", phone=" + phone
				+ ", registtime=" + registtime + ", status=" + status
				+ ", stucard=" + stucard + ", studytype=" + studytype
				+ ", stuiccard=" + stuiccard + ", stuname=" + stuname
				+ ", stuphoto=" + stuphoto + "]";
	}
	
	
	
	
}
