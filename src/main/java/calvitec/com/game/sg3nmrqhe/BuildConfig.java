package calvitec.com.game.sg3nmrqhe;

public final class BuildConfig
{
  public final static boolean DEBUG = true;
}
