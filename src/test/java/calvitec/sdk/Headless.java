package calvitec.sdk;

import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;

/**
 * Test host: libGDX's headless backend with a GL20 stand-in (fresh handles, shaders that compile,
 * calls counted) and an 854x480 screen and an input that keeps its processor, so the game's own classes run without a display.
 */
public class Headless {
	public static final ConcurrentHashMap<String, AtomicInteger> glCalls = new ConcurrentHashMap<>();
	private static final AtomicInteger handles = new AtomicInteger(1);

	public static synchronized void start() {
		// This runs once per JVM; later calls return at once.
		if (Gdx.app instanceof HeadlessApplication)
			return;
		Gdx.gl = Gdx.gl20 = gl();
		// With no GL30, libGDX takes its GL20 paths.
		Gdx.gl30 = null;
		HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
		// With one update per second the headless loop stays nearly idle; the tests render by
		// hand.
		cfg.updatesPerSecond = 1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, cfg);
		// These are set after the application is built, because it puts its own mocks in these
		// fields.
		Gdx.input = new Input();
		Gdx.graphics = new MockGraphics() {
			// A fixed size keeps layouts, and so the taps, where the tests expect them.
			@Override
			public int getWidth() {
				return 854;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
	}

	/** The GL20 stand-in: fresh handles, shaders that compile, every call counted. */
	public static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] { GL20.class }, (proxy, m, args) -> {
					String n = m.getName();
					glCalls.computeIfAbsent(n, k -> new AtomicInteger()).incrementAndGet();
					if (n.startsWith("glGen") || n.equals("glCreateShader") || n.equals("glCreateProgram"))
						return handles.getAndIncrement();
					if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
						java.nio.IntBuffer b = (java.nio.IntBuffer) args[2];
						int p = (Integer) args[1];
						// Compile and link status read as 1, so shaders pass; every other query
						// reads 0. The value is written at the buffer's position, which does not
						// move.
						b.put(b.position(), p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
						return null;
					}
					if (n.equals("glCheckFramebufferStatus"))
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					// Other calls return the zero of their type, or "" for a String, because a
					// null for a primitive return type would throw.
					Class<?> r = m.getReturnType();
					if (r == String.class)
						return "";
					if (r == boolean.class)
						return false;
					if (r == int.class)
						return 0;
					if (r == float.class)
						return 0f;
					return null;
				});
	}

	/** An audio stand-in whose sounds count their plays. */
	public static Audio audio(AtomicInteger plays) {
		Sound snd = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(p, m, a) -> {
					if (m.getName().equals("play"))
						plays.incrementAndGet();
					// play returns a long, and a null there would fail the unboxing.
					return m.getReturnType() == long.class ? 0L : null;
				});
		return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
				(p, m, a) -> m.getName().equals("newSound") ? snd
						: Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class },
								(p2, m2, a2) -> m2.getReturnType() == boolean.class ? false
										: m2.getReturnType() == float.class ? 0f : null));
	}

	/** Keeps the processor the game registers, as a device's input does. */
	static class Input extends MockInput {
		/**
		 * MockInput drops the processor; keeping it lets the tests send touches straight to the
		 * game's processor.
		 */
		InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor p) {
			processor = p;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}
	}

	public static int calls(String gl) {
		AtomicInteger n = glCalls.get(gl);
		// A call that was never made counts as 0.
		return n == null ? 0 : n.get();
	}
}
