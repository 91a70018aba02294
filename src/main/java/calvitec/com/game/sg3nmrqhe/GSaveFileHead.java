package calvitec.com.game.sg3nmrqhe;

class GSaveFileHead
{
	public long [][]fHead;
	public int []fGame;

	public int []fAchm;
	public int []fSpec;

	GSaveFileHead()
	{
	 // Fixed sizes; fGame index 8 is the bonus total raised by GAchievement.
	 fHead=new long[4][8];
	 fGame=new int[10];
	 fAchm=new int[41];
	 fSpec=new int[41];
	}
}
