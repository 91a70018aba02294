/*
 * Boots the game: it fixes a landscape logical screen, builds the camera and the GTCGame, then
 * runs a fixed-rate update and draw loop. It also sends HTTP GET requests and acts on short text
 * replies whose first character picks the action. The static gm is shared with the input handler.
 */
package calvitec.com.game.sg3nmrqhe;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.OrthographicCamera;

import calvitec.sdk.GG;

class GTP implements ApplicationListener, Net.HttpResponseListener {
	public static GTCGame gm;
	public static GTS gts;

	public static int Pause = 0;
	public static int MILLIS_PER_TICK = 50;
	public static OrthographicCamera cam;

	@Override
	public void create() {

		GG.scWidthReal = Gdx.graphics.getWidth();
		GG.scHeightReal = Gdx.graphics.getHeight();

		// Swaps the sides so scWidthReal is always the longer one.
		if (GG.scWidthReal < GG.scHeightReal) {
			int tmp = GG.scWidthReal;
			GG.scWidthReal = GG.scHeightReal;
			GG.scHeightReal = tmp;

		}
		// The logical screen is 854 by 480 unless the real width is exactly 800, where 800 is used
		// instead.
		GG.scWidth = 854;
		GG.scHeight = 480;
		if (GG.scWidthReal == 800) {
			GG.scWidth = 800;
		}
		cam = new OrthographicCamera(GG.scWidth, GG.scHeight);
		cam.position.set(GG.scWidth / 2, GG.scHeight / 2, 0);
		// zmX and zmY map real pixels to logical units; on a 1920 by 1080 screen zmX is 854/1920,
		// about 0.445.
		GG.zmX = (float) GG.scWidth / (float) GG.scWidthReal;
		GG.zmY = (float) GG.scHeight / (float) GG.scHeightReal;
		// GG.Init runs before GTCGame is built, and gtp is set only after Create returns.
		GG.Init();

		gm = new GTCGame();
		gm.Create();
		gm.gtp = this;
	}

	@Override
	public void dispose() {
		Pause = 0;
		GG.Dispose();
	}

	@Override
	public void pause() {
		Pause = 1;
	}

	@Override
	public void render() {
		// No tick runs until GG.manager.update() reports true.
		if (GG.manager.update() == false)
			return;
		long startTime = System.currentTimeMillis();
		GG.Tick++;
		gm.tickcnt++;
		// The camera zoom is read from the static Zoom every frame, so a change to Zoom shows on
		// the next frame.
		cam.zoom=Zoom;
		cam.update();
		GG.batch.setProjectionMatrix(cam.combined);
		if (gm != null) {
			gm.Update();
			gm.Draw();
		}

		long TimePassed = System.currentTimeMillis() - startTime;
		// Pads each frame to MILLIS_PER_TICK; with 50 ms and 12 ms of work it sleeps 38 ms, giving
		// at most 20 ticks a second.
		if (TimePassed < MILLIS_PER_TICK) {
			try {
				Thread.sleep(MILLIS_PER_TICK - TimePassed);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	public static void Quit() {
		gts.ExitGame();
	}

	public void SendHttp(String str) {
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		System.out.printf("\n网络请求：%s\n", str);
		httpRequest.setUrl(str);
		Gdx.net.sendHttpRequest(httpRequest, this);
	}

	
	public static final int CAMERA_REAL=0;
	public static final int CAMERA_ZOOM=1;
	
	public static float Zoom=1.0f;

	
	
	@Override
	public void failed(Throwable t) {
		System.out.print("=========网络错误=======\n");
		System.out.print(t.toString());
	}

	@Override
	public void cancelled() {
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse res) {
		String str = res.getResultAsString();
		if (str == null || str.isEmpty()) {
			return;
		}
		System.out.printf("\n网络回复：%s\n", str);

		// Character 0 picks the action and the payload starts at index 2; Integer.valueOf throws
		// NumberFormatException if that payload is not a number.
		if (str.charAt(0) == 'o') {// ok
			System.out.printf("网络操作成功：%s \n", str);
		} else if (str.charAt(0) == 'i') {// id
			String tos = str.substring(2);
			System.out.print("得到用户ID：" + tos);
			// 得到用户id
			GTS.UserID = Integer.valueOf(tos);
		}

		else if (str.charAt(0) == 'b') {// benefit 抽点补偿
			// Credits the amount to RoleFunSeed and reports it back with NetSend code 5; the 'j'
			// reply does the same with code 6.
			int amount = Integer.valueOf(str.substring(2));
			gm.sm.RoleFunSeed += amount;
			gm.NetSend(5, amount);
			GG.TipString("得到补偿乐币" + amount);

		} else if (str.charAt(0) == 'j') {// joy 乐币奖着
			int amount = Integer.valueOf(str.substring(2));
			gm.sm.RoleFunSeed += amount;
			gm.NetSend(6, amount);
			GG.TipString("得到乐币奖励" + amount);

		} else if (str.charAt(0) == 'z') {// Zero数据已清零
			// Reports with code 7, zeroes column 1 of the first three save-head rows, saves them
			// and quits.
			gm.NetSend(7, 0);
			gm.SaveHead.fHead[0][1]=0;
			gm.SaveHead.fHead[1][1]=0;
			gm.SaveHead.fHead[2][1]=0;
			gm.gmSaveHead();
			Quit();
		}	

	}

}
