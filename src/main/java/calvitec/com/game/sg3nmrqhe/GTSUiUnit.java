/*
 * Holds two int tables, ShowArea and OptArea, left null until set.
 */
package calvitec.com.game.sg3nmrqhe;

class GTSUiUnit {
	public int[][] ShowArea;
	public int[][] OptArea;
	
}
