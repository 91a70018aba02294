package calvitec.sdk;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * The texture data TextureExLoader hands to TextureEx: the pixmap it deciphered, and on a reload
 * (context loss) the file deciphered again.
 */
public class FileTextureExData implements TextureData {
	final FileHandle file;
	Pixmap pixmap;
	Pixmap.Format format;
	boolean useMipMaps;
	boolean isPrepared;
	int width, height;

	public FileTextureExData(FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
		this.file = file;
		this.pixmap = pixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;
		if (pixmap != null) {
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			if (format == null)
				this.format = pixmap.getFormat();
		}
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return isPrepared;
	}

	@Override
	public void prepare() {
		if (isPrepared)
			throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {
			pixmap = new TextureExLoader(null).DecipherPixmap(file);
			if (pixmap == null)
				throw new GdxRuntimeException("Couldn't load image: " + file);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			if (format == null)
				format = pixmap.getFormat();
		}
		isPrepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!isPrepared)
			throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
		isPrepared = false;
		Pixmap pm = pixmap;
		pixmap = null;
		return pm;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Pixmap.Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
