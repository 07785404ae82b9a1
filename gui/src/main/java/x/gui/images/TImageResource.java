/*
 * Loads images from classpath resources through TXRgui and caches each one in a static map keyed
 * by the requested name. Every path ends in the private getImage, which checks the cache, loads
 * the resource and, on failure, retries case variants of the name. The public getImage and
 * readModel report a failed load. loadImagePack looks up five button-state images quietly, reports
 * only when none is found, and can scale them before building a TXButtonPack.
 */
package x.gui.images;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import x.etc.lib;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.core.TXRgui;

public class TImageResource {

	/**
	 * Shared by all callers, with the name alone as the key, so an image cached for one
	 * resourceClass is returned to any other class asking for that name. Only successful loads are
	 * stored.
	 */
	public static final HashMap<String, BufferedImage> _imageList = new HashMap<>();

	/**
	 * A failed load is reported inside getImage and comes back as null. The blank transparent
	 * image of the given size is returned only when an exception escapes getImage.
	 */
	public static BufferedImage readModel(String modelName, int imageWidth, int imageHeight, Class resourceClass) {
		try {
			return getImage(modelName, resourceClass);
		} catch (Exception ex) {
			lib.unhandledException(ex);
			return new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		}
	}

	public static final BufferedImage getImage(String imageName, Class resourceClass) {
		return getImage(imageName, true, resourceClass);
	}

	/**
	 * Names are formed by appending each suffix to packLocation, e.g. "icons/save" gives
	 * "icons/save_normal.png" through "icons/save_active.png".
	 */
	public static TXButtonPack loadImagePack(String packLocation, Class resourceClass) {
		return loadImagePack(packLocation, "_normal.png", "_disabled.png", "_mouseOver.png",
				"_mouseDown.png", "_active.png", resourceClass);
	}

	public static TXButtonPack loadImagePack(String packLocation, String normalName, String disabledName,
			String mouseOverName, String mouseDownName, String activeName, Class resourceClass) {
		return loadImagePack(packLocation, normalName, disabledName, mouseOverName, mouseDownName, activeName,
				1.0, 1.0, resourceClass);
	}

	public static TXButtonPack loadImagePack(String packLocation, String normalName, String disabledName,
			String mouseOverName, String mouseDownName, String activeName,
			double scaleWidth, double scaleHeight, Class resourceClass) {
		// Each state is looked up with reporting turned off, so a missing state just stays null,
		// and a null name skips the lookup entirely.
		BufferedImage normal = (normalName == null) ? null
				: getImage(packLocation + normalName, false, resourceClass);
		BufferedImage disabled = (disabledName == null) ? null
				: getImage(packLocation + disabledName, false, resourceClass);
		BufferedImage mouseOver = (mouseOverName == null) ? null
				: getImage(packLocation + mouseOverName, false, resourceClass);
		BufferedImage mouseDown = (mouseDownName == null) ? null
				: getImage(packLocation + mouseDownName, false, resourceClass);
		BufferedImage active = (activeName == null) ? null
				: getImage(packLocation + activeName, false, resourceClass);

		// Only when all five states are missing is the pack reported once and returned as null.
		if (normal == null && disabled == null && mouseOver == null && mouseDown == null && active == null) {
			lib.unhandledException("Exception ao tentar ler a imagem em " + packLocation + ".",
					new Exception("Unknow Image: " + packLocation + "_XXXXXXX.png"));
			return null;
		}
		if (scaleWidth == 1.0 && scaleHeight == 1.0) {
			return new TXButtonPack(normal, disabled, mouseOver, mouseDown, active);
		} else {
			return new TXButtonPack(
					TXRgui.getImageScaled(normal, scaleWidth, scaleHeight),
					TXRgui.getImageScaled(disabled, scaleWidth, scaleHeight),
					TXRgui.getImageScaled(mouseOver, scaleWidth, scaleHeight),
					TXRgui.getImageScaled(mouseDown, scaleWidth, scaleHeight),
					TXRgui.getImageScaled(active, scaleWidth, scaleHeight));
		}
	}

	private static BufferedImage getImage(String imageName, boolean showException, Class resourceClass) {
		BufferedImage image;
		image = _imageList.get(imageName);
		// Failures are never cached, so a name that keeps failing is loaded again, and its
		// variants retried, on every call.
		if (image == null) {
			try {
				image = TXRgui.getImageFromResource(resourceClass, imageName);
				_imageList.put(imageName, image);
			} catch (Exception ex) {
				// Se nÃ£o encontrar, tentar variaÃ§Ãµes de maiÃºsculas/minÃºsculas
				image = tryLoadImageWithCaseVariations(imageName, resourceClass);
				if (image != null) {
					// The variant's image is cached under the original name, so the next request
					// hits the cache without retrying variants.
					_imageList.put(imageName, image);
				} else if (showException) {
					lib.unhandledException("Exception ao tentar ler a imagem " + imageName + ".", ex);
				}
			}
		}
		return image;
	}

	/**
	 * Tenta carregar a imagem com variaÃ§Ãµes de maiÃºsculas/minÃºsculas
	 */
	private static BufferedImage tryLoadImageWithCaseVariations(String originalName, Class<?> resourceClass) {
		String[] variations = generateCaseVariations(originalName);

		for (String variation : variations) {
			// The original name already failed in getImage, so it is skipped. Exceptions from a
			// variant are swallowed and the first non-null image wins.
			if (!variation.equals(originalName)) {
				try {
					BufferedImage image = TXRgui.getImageFromResource(resourceClass, variation);
					if (image != null) {
						return image;
					}
				} catch (Exception e) {
					// Continua tentando outras variaÃ§Ãµes
				}
			}
		}
		return null;
	}

	/**
	 * Gera variaÃ§Ãµes de maiÃºsculas/minÃºsculas para extensÃµes de arquivo
	 */
	private static String[] generateCaseVariations(String filename) {
		// The original stays first, then extension-only variants, then the whole string in lower
		// and upper case, which also changes directory parts. For "Img/Save.png" the list is
		// Img/Save.png, Img/Save.PNG, Img/Save.Png, img/save.png, IMG/SAVE.PNG. Duplicates are not
		// removed and are simply tried again.
		List<String> variations = new ArrayList<>();
		variations.add(filename);

		// Se termina com extensÃ£o, tenta variaÃ§Ãµes da extensÃ£o
		if (filename.toLowerCase().endsWith(".png")) {
			variations.add(filename.substring(0, filename.length() - 4) + ".PNG");
			variations.add(filename.substring(0, filename.length() - 4) + ".Png");
		} else if (filename.toLowerCase().endsWith(".jpg") || filename.toLowerCase().endsWith(".jpeg")) {
			// The test runs on the lower-cased name, so "a.JPG" matches too. Both "a.jpg" and
			// "a.jpeg" leave base "a".
			String base = filename.toLowerCase().endsWith(".jpg") ?
					filename.substring(0, filename.length() - 4) : filename.substring(0, filename.length() - 5);
			variations.add(base + ".JPG");
			variations.add(base + ".JPEG");
			variations.add(base + ".Jpg");
			variations.add(base + ".Jpeg");
		} else if (filename.toLowerCase().endsWith(".gif")) {
			variations.add(filename.substring(0, filename.length() - 4) + ".GIF");
			variations.add(filename.substring(0, filename.length() - 4) + ".Gif");
		} else if (filename.toLowerCase().endsWith(".bmp")) {
			variations.add(filename.substring(0, filename.length() - 4) + ".BMP");
			variations.add(filename.substring(0, filename.length() - 4) + ".Bmp");
		}

		// VariaÃ§Ãµes comuns do nome completo
		variations.add(filename.toLowerCase());
		variations.add(filename.toUpperCase());

		return variations.toArray(new String[0]);
	}

}
