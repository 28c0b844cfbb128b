/*
 * Integer service codes passed to the client constructor, which sends the chosen value in the
 * request URL as "service=N"; for example, USER_BY_NETID sends "service=9".
 */
package edu.welbetor.c3.chasstel.config;

public class ChasstelServices {
	public static final int ALL_DEPT_TYPES = 0;
	public static final int DEPT_TYPE_BY_ID = 1;
	public static final int ALL_DEPTS = 2;
	public static final int DEPT_BY_ID = 3;
	public static final int DEPT_BY_NAME = 4;
	public static final int DEPT_BY_DISPLAY_NAME = 5;
	public static final int DEPTS_BY_TYPE = 6;
	public static final int USERS_BY_DEPT = 7;
	public static final int USER_BY_ID = 8;
	public static final int USER_BY_NETID = 9;
	public static final int USERS_BY_LAST_NAME = 10;
	public static final int ALL_USERS = 11;
}
