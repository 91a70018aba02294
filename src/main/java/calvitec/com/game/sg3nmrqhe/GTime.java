/*
 * Keeps a static in-game calendar where 100 ticks make an hour, 3 hours make a day, and days roll
 * into months and years through MDay.
 */
package calvitec.com.game.sg3nmrqhe;

class GTime {
	public static int Year,Month,Day,Hour,Tick;
	public static int[] MDay={90,31,28,31,30,31,30,31,31,30,31,30,31};
	
	public static void Init(int y,int m,int d,int h){
		    Year=y;
			Month=m;
			Day=d;
			Hour=h;
			Tick=0;
	}
	
	public static void goTick(int tick){
		Tick+=tick;
		if(Tick>=100){
			Tick=0;
			goHour();
		}
	}
	
	public static void goHour(){
		Hour++;
	 // Hours run 0 to 2, so the third goHour call from 0 wraps to 0 and advances a day.
	 if(Hour>2){
		 Hour=0;
		 goDay();
	 }
	}
	public static void goDay(){
		   Day++;
		   // MDay is indexed by Month directly, so months 1 to 12 use entries 1 to 12.
		   if(Day>MDay[Month]){
	    	 Day=1;
	    	 Month++;
	    	 if(Month>12){
	    		 Month=1;
	    		 Year++;
	    	 }
	       }
		}
	
	public static void goDay(int n){
		   if(n>1){
			   for(int i=0;i<n;i++){
				   goDay();
			   }
			   return;
		   }
		   goDay();
		}
	
	public static void goHour(int n){
		   if(n>1){
			   for(int i=0;i<n;i++){
				   goHour();
			   }
			   return;
		   }
		   goHour();
		}
	
	public static int  GetTimeInt(){
		int n;
		// Months 10 to 12 are folded into digit 9; Year 3 and Month 11 give 39.
		if(Month<10)n=Year*10+Month;
		else n=Year*10+9;
		return n;
	}
}
