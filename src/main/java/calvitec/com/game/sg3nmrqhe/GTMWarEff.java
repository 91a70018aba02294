/*
 * Keeps a fixed table of short-lived battle effects, such as floating numbers and equipment icons,
 * that rise on screen and then expire. Add claims a free row, Update ages every active row once
 * per call, and Draw paints each row shifted upward by its age, so Update and Draw are expected to
 * be called together each frame. Row 0 is never handed out, so a return of 0 from Add means the
 * table was full.
 */
package calvitec.com.game.sg3nmrqhe;

import calvitec.sdk.GG;

class GTMWarEff {
	/**
	 * Each row holds type (0 means free), x, y, value, age, duration and a style flag in columns 0
	 * to 6.
	 */
	public int[][] Data;

	GTMWarEff() {
		Data = new int[20][8];
	}

	/**
	 * Returns the row index used, or 0 when all 19 usable rows are busy; the age starts at 0 and
	 * the duration is fixed at 10.
	 */
	public int Add(int type, int x, int y, int val, int buteff) {
		for (int i = 1; i < Data.length; i++) {
			if (Data[i][0] <=0) {
				Data[i][0] = type;
				Data[i][1] = x;
				Data[i][2] = y;
				Data[i][3] = val;
				Data[i][4] = 0;
				Data[i][5]=10;//durtion
				Data[i][6]= buteff;
				return i;
			}
		}
		return 0;
	}

	/**
	 * Frees every row by zeroing its type; the other columns stay and are overwritten by the next
	 * Add.
	 */
	public void ClearAll() {
		for (int j = 0; j < Data.length; j++) {
			Data[j][0] = 0;

		}
	}

	/**
	 * Types 1 to 4 all expire the same way: with duration 10, a row is freed on the tenth Update
	 * after it was added.
	 */
	public void Update() {
		for (int i = 1; i < Data.length; i++) {
			if (Data[i][0] == 0) {
				continue;
			}
			switch (Data[i][0]) {
			case 1:
				Data[i][4] ++;
				if(Data[i][4]>=Data[i][5])Data[i][0]=0;
				break;
			case 2:
				Data[i][4] ++;
				if(Data[i][4]>=Data[i][5])Data[i][0]=0;
				break;
			case 3:
				Data[i][4] ++;
				if(Data[i][4]>=Data[i][5])Data[i][0]=0;
				break;	
			case 4:
				Data[i][4] ++;
				if(Data[i][4]>=Data[i][5])Data[i][0]=0;
				break;	
			}

		}
		    
	}

	public void Draw(int sx, int y) {
		// Each tick of age lifts the effect d pixels, so at age 5 it is drawn 10 pixels above its
		// start.
		int d=2;
		for (int i = 1; i < Data.length; i++) {
			if (Data[i][0] == 0) {
				continue;
			}

			if (Data[i][0] == 1) {
				// With style flag 1 a number uses number style 1 until age 7, then style 2;
				// otherwise style 3, then style 4.
				if(Data[i][6]==1){
				if(Data[i][4]<4) GG.DrawNumber(1, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
						Data[i][3], 0);
				else if(Data[i][4]>=4&&Data[i][4]<7) GG.DrawNumber(1, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
						Data[i][3], 0);
				else GG.DrawNumber(2, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
						Data[i][3], 0);}
				else{
					if(Data[i][4]<4) GG.DrawNumber(3, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
							Data[i][3], 0);
					else if(Data[i][4]>=4&&Data[i][4]<7) GG.DrawNumber(3, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
							Data[i][3], 0);
					else GG.DrawNumber(4, Data[i][1] - sx, Data[i][2] + y - Data[i][4]*d,
							Data[i][3], 0);
				}
			}
			if (Data[i][0] == 4) {
				//equip star effect  
				GG.DrawRegion(GG.ImgUtils, 0, 63, 81, 45, Data[i][1] - sx,
						Data[i][2] + y - Data[i][4]*d);
			}
			if (Data[i][0] == 2) {
				//up equip
				GG.DrawRegion(GG.ImgUtils, 85, 61, 83, 49, Data[i][1] - sx,
						Data[i][2] + y - Data[i][4]*d);
			}
			
		}
		
	}
}
