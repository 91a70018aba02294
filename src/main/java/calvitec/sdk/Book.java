/*
 * Plain data holder for a book's id, name and price as public fields.
 */
package calvitec.sdk;

class Book {
	public int id;
	public String name;
	public float price;	
}
