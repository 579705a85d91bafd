package com.liferay.sync.ui;

import app.server.SyncServer;

import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;
import com.liferay.sync.engine.service.SyncPropService;
import com.liferay.sync.ui.util.HttpUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Labeled;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;

/**
 * Starts the server stand-in on a copy of its sample data and the client as a user does
 * (JavaFX's start on its thread), with the configuration folder and the user's home in a
 * temporary folder, and waits for what the client shows.
 */
public class SyncUITestUtil {

	public static <T> T callOnFXThread(Callable<T> callable)
		throws Exception {

		CompletableFuture<T> completableFuture = new CompletableFuture<>();

		Platform.runLater(
			() -> {
				try {
					completableFuture.complete(callable.call());
				}
				catch (Throwable throwable) {
					completableFuture.completeExceptionally(throwable);
				}
			});

		return completableFuture.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Returns the cell of this type that shows the site or folder of this name, or null.
	 */
	public static <T extends IndexedCell<?>> T getCell(
		Parent parent, Class<T> clazz, String name) {

		return getNodes(
			parent, clazz
		).filter(
			cell -> (cell.getItem() instanceof SyncSite) ?
				name.equals(((SyncSite)cell.getItem()).getName()) :
					(cell.getItem() instanceof SyncFile) &&
					name.equals(((SyncFile)cell.getItem()).getName())
		).findFirst(
		).orElse(
			null
		);
	}

	public static <T extends Node> Stream<T> getNodes(
		Node node, Class<T> clazz) {

		Stream<T> stream = Stream.of(node).filter(clazz::isInstance).map(
			clazz::cast);

		if (node instanceof Parent) {
			stream = Stream.concat(
				stream,
				((Parent)node).getChildrenUnmodifiable().stream(
				).flatMap(
					child -> getNodes(child, clazz)
				));
		}

		return stream;
	}

	/**
	 * Returns the showing popup that holds a label or text with this text, or null.
	 */
	public static Popup getPopup(String text) throws Exception {
		return callOnFXThread(
			() -> (Popup)Window.getWindows().stream().filter(
				window -> (window instanceof Popup) &&
					getNodes(
						((Popup)window).getContent().get(0), Node.class
					).anyMatch(
						node -> text.equals(
							(node instanceof Text) ? ((Text)node).getText() :
								(node instanceof Labeled) ?
									((Labeled)node).getText() : null)
					)
			).findFirst(
			).orElse(
				null
			));
	}

	public static void startClient() throws Exception {
		Platform.startup(() -> {});

		HttpUtil.init();

		SyncPropService.updateSyncProp("sync.ui.check.updates", false);

		callOnFXThread(
			() -> {
				new SyncUI().start(new Stage());

				return null;
			});
	}

	/**
	 * Copies the sample data to homePath/data, starts the server on it on a free port and points
	 * the user's home and the configuration folder (homePath/.sync-client) at homePath.
	 */
	public static SyncServer startServer(Path homePath) throws Exception {
		FileUtils.copyDirectory(
			new File("../stubs/server/sample-data"),
			homePath.resolve("data").toFile());

		System.setProperty("user.home", homePath.toString());
		System.setProperty(
			"sync.configuration.directory",
			homePath.resolve(".sync-client").toString());

		return SyncServer.start(homePath.resolve("data"), 0);
	}

	public static <T> T waitFor(Callable<T> callable) throws Exception {
		for (int i = 0; i < 200; i++) {
			T value = callable.call();

			if ((value != null) && !Boolean.FALSE.equals(value)) {
				return value;
			}

			Thread.sleep(100);
		}

		throw new AssertionError("Timed out");
	}

	public static Popup waitForPopup(String text) throws Exception {
		return waitFor(() -> getPopup(text));
	}

	public static void write(Path path, String oldText, String newText)
		throws Exception {

		String text = new String(Files.readAllBytes(path));

		Files.write(path, text.replace(oldText, newText).getBytes());
	}

}
