/*
 * Helpers for local paths: copying a folder tree, finding the deepest folder two paths share, and
 * picking a default user folder. getDefaultUserPath takes the documents folder from
 * getUserDocumentsPath and falls back to the home folder when isInvalidNetworkPath rejects it.
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.util.OSDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.io.FileUtils;

public class FileUtil {

	public static void copyDirectory(
			Path sourcePath, final Path destinationPath)
		throws IOException {

		// Directories are visited before their contents, so each destination folder exists before
		// its files are copied into it. Files.copy without REPLACE_EXISTING fails on any existing
		// target, so destinationPath itself must not exist yet.
		SimpleFileVisitor<Path> simpleFileVisitor = new SimpleFileVisitor<Path>() {

			@Override
			public FileVisitResult preVisitDirectory(
				Path dir, BasicFileAttributes attrs)
			throws IOException {

				return copy(dir);
			}

			@Override
			public FileVisitResult visitFile(
				Path file, BasicFileAttributes attrs)
			throws IOException {

				return copy(file);
			}

			private FileVisitResult copy(Path path) throws IOException {
				// The source root relativizes to an empty path and maps onto destinationPath; with
				// source /a and destination /b, /a/x/y.txt goes to /b/x/y.txt.
				Path relativeDestinationPath = destinationPath.resolve(
					sourcePath.relativize(path));

				Files.copy(
					path, relativeDestinationPath,
					StandardCopyOption.COPY_ATTRIBUTES);

				return FileVisitResult.CONTINUE;
			}

		};

		Files.walkFileTree(sourcePath, simpleFileVisitor);
	}

	public static Path findCommonParent(Path path1, Path path2) {
		Path currentPath = path1;

		// Walks path1 up one parent at a time, so /a/b/c and /a/d give /a. With no shared ancestor
		// the loop runs past the root and returns null.
		while (currentPath != null) {
			if (path2.startsWith(currentPath)) {
				return currentPath;
			}

			currentPath = currentPath.getParent();
		}

		return currentPath;
	}

	public static String getDefaultUserPath() {
		String defaultUserPath = getUserDocumentsPath();

		if (!isInvalidNetworkPath(defaultUserPath)) {
			return defaultUserPath;
		}

		return System.getProperty("user.home");
	}

	public static String getUserDocumentsPath() {
		if (OSDetector.isApple()) {
			String userHomePathName = FileUtils.getUserDirectoryPath();

			String userDocumentsPathName = userHomePathName.concat(
				"/Documents");

			File file = new File(userDocumentsPathName);

			if (file.exists() && file.isDirectory()) {
				return userDocumentsPathName;
			}

			return userHomePathName;
		}

		FileSystemView fileSystemView = FileSystemView.getFileSystemView();

		File file = fileSystemView.getDefaultDirectory();

		return file.getPath();
	}

	public static boolean isInvalidNetworkPath(String path) {
		if (!OSDetector.isWindows()) {
			return false;
		}

		// A path starting with two backslashes is a UNC network path.
		if (path.startsWith("\\\\")) {
			return true;
		}

		try {
			Runtime runTime = Runtime.getRuntime();

			Process process = runTime.exec("net use");

			InputStream inputStream = process.getInputStream();

			InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream);

			try (BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader)) {

				String line = null;
				String[] components = null;

				while ((line = bufferedReader.readLine()) != null) {
					components = line.split("\\s+");

					// Each output line is split on whitespace, and a second column equal to the
					// path's first two characters, such as Z:, marks that drive as mapped. Any
					// failure, including a path shorter than two characters, ends in the catch and
					// counts as valid.
					if ((components.length > 2) &&
						StringUtil.equalsIgnoreCase(
							components[1], path.substring(0, 2))) {

						return true;
					}
				}

				return false;
			}
			finally {
				process.destroy();
			}
		}
		catch (Exception e) {
			return false;
		}
	}

}
