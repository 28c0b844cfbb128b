/*
 * An unchanging pair of a department type's numeric id and its label text.
 */
package edu.welbetor.c3.chasstel.objects;

public class DepartmentType {
	private int id;
	private String type;
	
	public DepartmentType(int id, String type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}
}
