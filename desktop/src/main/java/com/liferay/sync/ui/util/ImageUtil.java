/*
 * Caches user profile images in two places: a per-account in-memory map and PNG files under
 * images/<accountId>/<imageId> in the sync configuration directory. saveProfileImage(accountId,
 * imageId) checks memory first, then downloads from the server when the account's state is 2, and
 * stores the result in both places. getProfileImage only reads memory and then disk. A disk hit is
 * returned without being added to the map. Id 0 is treated as no image. Other helpers delete
 * cached images, build an initials badge, and render an image as a circle with an inner shadow.
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.document.library.util.ServerUtil;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.engine.session.Session;
import com.liferay.sync.engine.session.SessionManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.effect.InnerShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.transform.Transform;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageUtil {

	/**
	 * Evicts one image from memory and deletes its file. A delete failure is logged, not thrown.
	 */
	public static void deleteProfileImage(long syncAccountId, long imageId) {
		Map<Long, Image> cachedProfileImages = _getCachedProfileImages(
			syncAccountId);

		cachedProfileImages.remove(imageId);

		Path path = _getProfileImageFilePath(syncAccountId, imageId);

		try {
			Files.deleteIfExists(path);
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	public static void deleteProfileImages(long syncAccountId) {
		// Removes the account's whole in-memory map before deleting its folder, so no stale entry
		// outlives the files.
		_cachedAccountProfileImages.remove(syncAccountId);

		Path imagesFolderPath = _getProfileImagesFolderPath(syncAccountId);

		if (!Files.exists(imagesFolderPath)) {
			return;
		}

		try {
			FileUtils.deleteDirectory(imagesFolderPath.toFile());
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the request as download base + image path + id, for example
	 * "<base>/sync-web/download/image/42". A non-200 status, an image decode error or any
	 * exception yields null.
	 */
	public static Image downloadProfileImage(
		Session session, String url, String pluginVersion, long imageId) {

		url = ServerUtil.getDownloadURL(pluginVersion, url);

		String urlPath = ServerUtil.getURLPath(
			pluginVersion, "/sync-web/download/image/");

		String imageUrl = url + urlPath + imageId;

		HttpGet httpGet = new HttpGet(imageUrl);

		HttpEntity httpEntity = null;

		try {
			HttpResponse httpResponse = session.execute(httpGet);

			httpEntity = httpResponse.getEntity();

			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return null;
			}

			// The stream is read fully while the image is built, before the finally block consumes
			// the entity and releases the connection.
			Image image = new Image(httpEntity.getContent());

			Exception exception = image.getException();

			if (exception != null) {
				return null;
			}

			return image;
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (httpEntity != null) {
				EntityUtils.consumeQuietly(httpEntity);
			}
		}
	}

	/**
	 * Takes the first character plus the character after the first space. "Jane Doe" gives "JD",
	 * "Cher" gives "C", and "Jane " gives "J" because nothing follows the space.
	 */
	public static Label getInitialsLabel(String userName, double radius) {
		String initials = StringUtils.substring(userName, 0, 1);

		int index = userName.indexOf(" ");

		if (index >= 0) {
			String lastNameInitial = StringUtils.substring(
				userName, index + 1, index + 2);

			if (!lastNameInitial.isEmpty()) {
				initials += lastNameInitial;
			}
		}

		Label label = new Label(
			initials,
			new Circle(radius, Color.rgb(28, 152, 237)));

		label.setContentDisplay(ContentDisplay.CENTER);
		label.setStyle("-fx-font-size: 18px; -fx-text-fill: white;");

		return label;
	}

	public static Image getProfileImage(long syncAccountId, long imageId) {
		if (imageId == 0) {
			return null;
		}

		Map<Long, Image> cachedProfileImages = _getCachedProfileImages(
			syncAccountId);

		Image image = cachedProfileImages.get(imageId);

		if (image != null) {
			return image;
		}

		Path imageFilePath = _getProfileImageFilePath(syncAccountId, imageId);

		if (!Files.exists(imageFilePath)) {
			return null;
		}

		File file = new File(imageFilePath.toString());

		// Shares the class lock with the PNG write in saveProfileImage, so a file is not read
		// while that method is writing it.
		synchronized (ImageUtil.class) {
			return new Image(file.toURI().toString());
		}
	}

	/**
	 * The view is fitted to a square of twice the radius, matching the circle drawn by
	 * setProfileImage.
	 */
	public static ImageView getProfileImageView(
		Image image, double radius, double shadowRadius) {

		ImageView imageView = new ImageView();

		imageView.setFitWidth(radius * 2);
		imageView.setFitHeight(radius * 2);
		imageView.setPreserveRatio(true);

		setProfileImage(image, imageView, radius, shadowRadius);

		return imageView;
	}

	public static Image saveProfileImage(long syncAccountId, long imageId) {
		if (imageId == 0) {
			return null;
		}

		Map<Long, Image> cachedProfileImages = _getCachedProfileImages(
			syncAccountId);

		Image image = cachedProfileImages.get(imageId);

		if (image != null) {
			return image;
		}

		SyncAccount syncAccount = SyncAccountService.fetchSyncAccount(
			syncAccountId);

		if (syncAccount == null) {
			return null;
		}

		// Downloads only when the account's state is 2. Any other state returns null without a
		// request.
		if (syncAccount.getState() == 2) {
			Session session = SessionManager.getSession(syncAccountId);

			image = downloadProfileImage(
				session, syncAccount.getUrl(), syncAccount.getPluginVersion(),
				imageId);

			// A failed download stores null under the id. Lookups read that as a miss, so the next
			// call tries the download again.
			cachedProfileImages.put(imageId, image);

			if (image != null) {
				saveProfileImage(syncAccountId, imageId, image);

				return image;
			}
		}

		return null;
	}

	/**
	 * Writes through to memory and disk. The PNG is encoded via a Swing BufferedImage, and a write
	 * failure is logged while the memory entry stays.
	 */
	public static void saveProfileImage(
		long syncAccountId, long imageId, Image image) {

		Map<Long, Image> cachedProfileImages = _getCachedProfileImages(
			syncAccountId);

		cachedProfileImages.put(imageId, image);

		Path imageFilePath = _getProfileImageFilePath(syncAccountId, imageId);

		try {
			if (Files.notExists(imageFilePath)) {
				Files.createDirectories(imageFilePath.getParent());
			}

			File file = new File(imageFilePath.toString());

			synchronized (ImageUtil.class) {
				ImageIO.write(
					SwingFXUtils.fromFXImage(image, null), _IMAGE_FORMAT,
					file);
			}
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Works in three steps. First a snapshot at double scale on white flattens transparency. Then
	 * the centred square is cropped and fitted to the circle clip. Finally a transparent snapshot
	 * keeps only the circle. The target view gets that result with an inner shadow.
	 */
	public static void setProfileImage(
		Image image, ImageView imageView, double radius, double shadowRadius) {

		ImageView whiteBGImageView = new ImageView();

		whiteBGImageView.setImage(image);

		SnapshotParameters snapshotParameters = new SnapshotParameters();

		snapshotParameters.setFill(Color.WHITE);
		snapshotParameters.setTransform(Transform.scale(2, 2));

		WritableImage whiteBGImage = whiteBGImageView.snapshot(
			snapshotParameters, null);

		ImageView clippedImageView = new ImageView();

		clippedImageView.setPreserveRatio(true);

		clippedImageView.setClip(new Circle(radius, radius, radius));

		WritableImage croppedWritableImage = null;

		double imageHeight = whiteBGImage.getHeight();
		double imageWidth = whiteBGImage.getWidth();

		// The longer side is trimmed equally on both ends. A 200x100 snapshot gives offset 50 and
		// a 100x100 crop starting at x=50.
		if (imageWidth > imageHeight) {
			double offset = (imageWidth - imageHeight) * 0.5;

			croppedWritableImage = new WritableImage(
				whiteBGImage.getPixelReader(), (int)offset, 0,
				(int)imageHeight, (int)imageHeight);

			// A fit of 0 disables fitting on that axis, so with preserved ratio only the other
			// side drives scaling to the diameter.
			clippedImageView.setFitHeight(radius * 2);

			clippedImageView.setFitWidth(0);
		}
		else {
			double offset = (imageHeight - imageWidth) * 0.5;

			croppedWritableImage = new WritableImage(
				whiteBGImage.getPixelReader(), 0, (int)offset,
				(int)imageWidth, (int)imageWidth);

			clippedImageView.setFitHeight(0);

			clippedImageView.setFitWidth(radius * 2);
		}

		clippedImageView.setImage(croppedWritableImage);

		clippedImageView.setVisible(true);

		snapshotParameters = new SnapshotParameters();

		snapshotParameters.setFill(Color.TRANSPARENT);
		snapshotParameters.setTransform(Transform.scale(2, 2));

		WritableImage writableImage = clippedImageView.snapshot(
			snapshotParameters, null);

		// Clears any earlier clip, because the circle is already baked into the transparent
		// pixels.
		imageView.setClip(null);

		imageView.setEffect(new InnerShadow(shadowRadius, Color.DARKGRAY));

		imageView.setImage(writableImage);
	}

	/**
	 * Creates the account map lazily. The outer map is concurrent, but get-then-put is not atomic,
	 * and the inner HashMap is not synchronized.
	 */
	private static Map<Long, Image> _getCachedProfileImages(long syncAccountId) {
		Map<Long, Image> cachedProfileImages =
			_cachedAccountProfileImages.get(syncAccountId);

		if (cachedProfileImages == null) {
			cachedProfileImages = new HashMap<>();

			_cachedAccountProfileImages.put(
				syncAccountId, cachedProfileImages);
		}

		return cachedProfileImages;
	}

	/**
	 * Returns null, after logging, if the path cannot be built.
	 */
	private static Path _getProfileImageFilePath(
		long syncAccountId, long imageId) {

		Path parentFilePath = _getProfileImagesFolderPath(syncAccountId);

		try {
			return Paths.get(parentFilePath.toString(), String.valueOf(imageId));
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}

		return null;
	}

	private static Path _getProfileImagesFolderPath(long syncAccountId) {
		return com.liferay.sync.engine.util.FileUtil.getFilePath(
			com.liferay.sync.engine.util.PropsValues.
				SYNC_CONFIGURATION_DIRECTORY,
			"images", String.valueOf(syncAccountId));
	}

	private static final String _IMAGE_FORMAT = "png";

	private static Logger _logger = LoggerFactory.getLogger(ImageUtil.class);

	/**
	 * Keyed by account id, and each value maps image ids to loaded images. Values can be null
	 * after a failed download.
	 */
	private static Map<Long, Map<Long, Image>> _cachedAccountProfileImages =
		new ConcurrentHashMap<>();

}
