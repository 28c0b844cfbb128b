/*
 * Holds one department as read from the directory service: its numeric id, short name, display
 * name and optional type. All four are set once by the constructor and are only read afterwards.
 */
package edu.welbetor.c3.chasstel.objects;

public class Department {
	private int id;
	private String name;
	private String displayName;
	// null when the service sends an empty deptType
	private DepartmentType deptType;
	
	public Department(int id, String name, String displayName, DepartmentType deptType) {
		this.id = id;
		this.name = name;
		this.displayName = displayName;
		this.deptType = deptType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public DepartmentType getDeptType() {
		return deptType;
	}
}
