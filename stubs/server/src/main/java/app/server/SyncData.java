// Stand-in for the portal's sync web services: the server's data folder (settings, users, sites and their files),
// read afresh on every call so that changes show at the next request.

package app.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.CRC32;

/**
 * Reads users, sites and files from plain files under the data folder on each call, where the
 * portal reads them from its database and document library.
 */
public class SyncData {

	public SyncData(Path dataDir) {
		_dataDir = dataDir;
	}

	/**
	 * The user whose login (the field the server's authType names) and
	 * password match, or null.
	 */
	public Properties fetchUser(String login, String password)
		throws IOException {

		if ((login == null) || (password == null)) {
			return null;
		}

		String authType = getServerProperties().getProperty(
			"authType", "emailAddress");

		try (Stream<Path> stream = Files.list(_dataDir.resolve("users"))) {
			Iterator<Path> iterator = stream.iterator();

			while (iterator.hasNext()) {
				Properties user = _load(iterator.next());

				if (login.equalsIgnoreCase(user.getProperty(authType)) &&
					password.equals(user.getProperty("password"))) {

					return user;
				}
			}
		}

		return null;
	}

	public Properties fetchUserByScreenName(String screenName)
		throws IOException {

		Path userPath = _dataDir.resolve("users").resolve(
			screenName + ".properties");

		if (Files.notExists(userPath)) {
			return null;
		}

		return _load(userPath);
	}

	public Path getFilePath(long groupId, long typePK) throws IOException {
		for (Map<String, Object> syncFile : getSyncFiles(groupId, false)) {
			if (syncFile.get("typePK").equals(typePK) &&
				syncFile.get("type").equals("file")) {

				return _getFilesPath(groupId).resolve(
					(String)syncFile.get("filePathName"));
			}
		}

		return null;
	}

	public Path getImagePath(long portraitId) {
		return _dataDir.resolve("images").resolve(portraitId + ".png");
	}

	public Properties getServerProperties() throws IOException {
		return _load(_dataDir.resolve("server.properties"));
	}

	public Map<String, Object> getSyncContext(Properties user)
		throws Exception {

		Properties serverProperties = getServerProperties();

		Map<String, Object> syncContext = new LinkedHashMap<>();

		syncContext.put("authType", serverProperties.getProperty("authType"));

		boolean oAuthEnabled = Boolean.parseBoolean(
			serverProperties.getProperty("oauth.enabled"));

		syncContext.put("oAuthEnabled", oAuthEnabled);

		if (oAuthEnabled) {
			syncContext.put(
				"oAuthConsumerKey",
				serverProperties.getProperty("oauth.consumer.key"));
			syncContext.put(
				"oAuthConsumerSecret",
				serverProperties.getProperty("oauth.consumer.secret"));
		}

		syncContext.put(
			"pluginVersion", serverProperties.getProperty("plugin.version"));

		Map<String, String> portletPreferencesMap = new LinkedHashMap<>();

		for (String key : _PORTLET_PREFERENCES_KEYS) {
			portletPreferencesMap.put(key, serverProperties.getProperty(key));
		}

		syncContext.put("portletPreferencesMap", portletPreferencesMap);

		if (user != null) {
			syncContext.put("syncUser", getSyncUser(user));
			syncContext.put("syncSites", getSyncSites(user));
		}

		return syncContext;
	}

	/**
	 * Every folder (and, unless foldersOnly, every file) under the site's
	 * files folder, flat; ids are computed from the site and relative path.
	 */
	public List<Map<String, Object>> getSyncFiles(
			long groupId, boolean foldersOnly)
		throws IOException {

		List<Map<String, Object>> syncFiles = new ArrayList<>();

		Path filesPath = _getFilesPath(groupId);

		if (Files.notExists(filesPath)) {
			return syncFiles;
		}

		try (Stream<Path> stream = Files.walk(filesPath)) {
			Iterator<Path> iterator = stream.sorted().iterator();

			while (iterator.hasNext()) {
				Path filePath = iterator.next();

				boolean folder = Files.isDirectory(filePath);

				if (filePath.equals(filesPath) || (foldersOnly && !folder)) {
					continue;
				}

				String filePathName = _getFilePathName(filesPath, filePath);

				Map<String, Object> syncFile = new LinkedHashMap<>();

				syncFile.put("typePK", _getTypePK(groupId, filePathName));

				Path parentFilePath = filePath.getParent();

				if (parentFilePath.equals(filesPath)) {
					syncFile.put("parentFolderId", 0L);
				}
				else {
					syncFile.put(
						"parentFolderId",
						_getTypePK(
							groupId,
							_getFilePathName(filesPath, parentFilePath)));
				}

				syncFile.put("name", String.valueOf(filePath.getFileName()));
				syncFile.put("type", folder ? "folder" : "file");
				syncFile.put("repositoryId", groupId);
				syncFile.put("filePathName", filePathName);

				syncFiles.add(syncFile);
			}
		}

		return syncFiles;
	}

	/**
	 * The sites the user belongs to (the groupIds of its sites setting that
	 * have a folder).
	 */
	public List<Map<String, Object>> getSyncSites(Properties user)
		throws IOException {

		List<Map<String, Object>> syncSites = new ArrayList<>();

		for (long groupId : _getGroupIds(user)) {
			Path sitePropertiesPath = _getSitePath(groupId).resolve(
				"site.properties");

			if (Files.notExists(sitePropertiesPath)) {
				continue;
			}

			Properties site = _load(sitePropertiesPath);

			Map<String, Object> syncSite = new LinkedHashMap<>();

			syncSite.put("groupId", groupId);
			syncSite.put("name", site.getProperty("name"));
			syncSite.put("friendlyURL", site.getProperty("friendlyURL"));

			String type = site.getProperty("type", "site");

			syncSite.put(
				"personalSite",
				type.equals("personal") &&
				user.getProperty("screenName").equals(
					site.getProperty("owner")));
			syncSite.put("globalSite", type.equals("global"));
			syncSite.put("type", type);

			syncSites.add(syncSite);
		}

		return syncSites;
	}

	public Map<String, Object> getSyncUser(Properties user) {
		Map<String, Object> syncUser = new LinkedHashMap<>();

		syncUser.put("userId", Long.valueOf(user.getProperty("userId")));
		syncUser.put("emailAddress", user.getProperty("emailAddress"));
		syncUser.put("screenName", user.getProperty("screenName"));
		syncUser.put("firstName", user.getProperty("firstName"));
		syncUser.put("lastName", user.getProperty("lastName"));
		syncUser.put(
			"fullName",
			user.getProperty("firstName") + " " +
				user.getProperty("lastName"));
		syncUser.put(
			"portraitId", Long.valueOf(user.getProperty("portraitId", "0")));

		return syncUser;
	}

	public boolean isMember(Properties user, long groupId) {
		return _getGroupIds(user).contains(groupId);
	}

	private String _getFilePathName(Path filesPath, Path filePath) {
		return filesPath.relativize(
			filePath
		).toString(
		).replace(
			filePath.getFileSystem().getSeparator(), "/"
		);
	}

	private Path _getFilesPath(long groupId) {
		return _getSitePath(groupId).resolve("files");
	}

	private Set<Long> _getGroupIds(Properties user) {
		Set<Long> groupIds = new LinkedHashSet<>();

		for (String groupId : user.getProperty("sites", "").split(",")) {
			if (!groupId.isBlank()) {
				groupIds.add(Long.valueOf(groupId.trim()));
			}
		}

		return groupIds;
	}

	private Path _getSitePath(long groupId) {
		return _dataDir.resolve("sites").resolve(String.valueOf(groupId));
	}

	/**
	 * Derives each id as the CRC32 of the groupId and relative path, so an id stays the same
	 * across restarts but changes when a file or folder is renamed or moved; in the portal typePK
	 * is the primary key of the stored entry, which a rename keeps.
	 */
	private long _getTypePK(long groupId, String filePathName) {
		CRC32 crc32 = new CRC32();

		crc32.update(
			(groupId + "/" + filePathName).getBytes(StandardCharsets.UTF_8));

		return crc32.getValue();
	}

	private Properties _load(Path path) throws IOException {
		Properties properties = new Properties();

		try (Reader reader = Files.newBufferedReader(path)) {
			properties.load(reader);
		}

		return properties;
	}

	private static final String[] _PORTLET_PREFERENCES_KEYS = {
		"sync.client.max.connections", "sync.client.poll.interval"
	};

	private final Path _dataDir;

}
