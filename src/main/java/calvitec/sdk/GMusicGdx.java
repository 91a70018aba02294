/*
 * Loads sound effects and music tracks through libGDX into two pools and plays them by index with
 * the current volume fields. Switching music stops the old track and loops the new one. A repeat
 * of the same sound through PlaySnd(n) is blocked until Update has run three times, so Update is
 * meant to be called once per frame. Volume steps are 0.1, clamped to 0..1.
 */
package calvitec.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class GMusicGdx {
	public float SndVol =0.7f;
	public float MusicVol = 1.0f;
	public int BgmNow = -1;
    public int SndNow = 0;
    private int SndTick = 0;
    private int Fade=0;
    /**
     * Distance 0..5 picks a fixed volume here; for example, distance 2 plays at 0.5 whatever
     * SndVol is.
     */
    private float[] sndVols = {0.9f,0.7f,0.5f,0.3f,0.2f,0.1f};
    //
    private Sound[] soundPool;
    private Music[] musicPool;
//ctr
    public GMusicGdx(String[] soundFN,String[] musicFN){
    	// A null list leaves its own pool unset; the other one is still made.
    	if(soundFN!=null){
    	soundPool = new Sound[soundFN.length];
    	for(int i=0;i<soundFN.length;i++){
    		soundPool[i]=Gdx.audio.newSound(Gdx.files.internal(soundFN[i]));
    	}
    	}
    	if(musicFN==null)return;
    	///
    	musicPool   = new Music[musicFN.length];
    	for(int i=0;i<musicFN.length;i++){
    		musicPool[i]=Gdx.audio.newMusic(Gdx.files.internal(musicFN[i]));
    	}
    }

//dispose
	public void Dispose(){
		for(int i=0;soundPool!=null&&i<soundPool.length;i++){
			soundPool[i].dispose();
			soundPool[i]=null;
		}
		for(int i=0;musicPool!=null&&i<musicPool.length;i++){
			musicPool[i].dispose();
			musicPool[i]=null;
		}		
	}
	//
	public void PlayBmg(){
		if (BgmNow<0)return;
		// Volume is re-applied on each play, so changes made while paused take effect on resume.
		musicPool[BgmNow].setVolume(MusicVol);
		musicPool[BgmNow].play();
	}
	public void PauseBmg(){
		if (BgmNow<0)return;
		musicPool[BgmNow].pause();
	}	
	//
    public void SwitchBmg(int n){
        // Index 0 of the pool is never selected, since n below 1 is rejected.
        if(musicPool==null||n<1||n>=musicPool.length)return;
        // Music volume under 0.1 counts as off: no switch happens and BgmNow keeps the old track.
        if(MusicVol<0.1f)return;
        if (BgmNow==n)return; 
        if (BgmNow>=0)musicPool[BgmNow].stop();
        BgmNow = n;
        musicPool[n].setLooping(true);
        musicPool[n].setVolume(MusicVol);
        musicPool[n].play();
    }

//play sound
	public void PlaySnd(int n){
		if (soundPool==null)return;
		if (n<1||n>=soundPool.length)return;
        if (SndVol<0.1f)return;
        // For example, after PlaySnd(4) and one Update, SndTick is 2, so another PlaySnd(4) is
        // dropped; a different index still plays.
        if ((SndNow==n)&&(SndTick>0))return;
        soundPool[n].play(SndVol);
        SndNow = n;
        SndTick =3;//set wait frame to run
	}
	//distance 0-5
	public void PlaySnd(int n,int distance){
		if(distance<0||distance>5)return;
		if (soundPool==null)return;
		if (n<1||n>=soundPool.length)return;
        if (SndVol<0.1f)return;
        soundPool[n].play(sndVols[distance]);
	}
	
//update
    public void Update(){
        if(SndTick>0)SndTick=SndTick-1;//for play limit
    }
//=[other fun]=================================================
    public void AddMusicVol(){
        MusicVol=MusicVol+0.1f;
        if (MusicVol>1)MusicVol=1;
    }
    public void DecMusicVol(){
        MusicVol=MusicVol-0.1f;
        if(MusicVol<0)MusicVol=0;
    }
    public void AddSoundVol(){
        SndVol=SndVol+0.1f;
        if (SndVol>1)SndVol=1;
    }
    public void DecSoundVol(){
        SndVol=SndVol-0.1f;
        if(SndVol<0)SndVol=0;
    }
	public void VolOff(){
        SndVol=0;MusicVol=0;
    }
    public void VolOn(){
        SndVol=0.8f;MusicVol=0.8f;
    }

}
