/*
 * Finds where the current user's Java deployment keeps its trusted certificate stores. A lazily
 * created single instance reads deployment.properties from the per-user deployment folder on macOS
 * and Windows. Each getter returns the value of its property key. When the key is absent, the
 * getter returns the default file name inside a security subfolder of the deployment folder, and
 * stores that path in the properties so later calls return the same string.
 */
package com.liferay.sync.ui.util;

import com.liferay.sync.engine.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeploymentUtil {

	public static String getCACerts() {
		return _getDeployment()._get(
			_TRUSTED_CACERTS_KEY, _TRUSTED_CACERTS_DEFAULT_FILE_NAME);
	}

	public static String getCerts() {
		return _getDeployment()._get(
			_TRUSTED_CERTS_KEY, _TRUSTED_CERTS_DEFAULT_FILE_NAME);
	}

	public static String getClientAuthCerts() {
		return _getDeployment()._get(
			_TRUSTED_CLIENTAUTHCERTS_KEY,
			_TRUSTED_CLIENTAUTHCERTS_DEFAULT_FILE_NAME);
	}

	public static String getJSSECACerts() {
		return _getDeployment()._get(
			_TRUSTED_JSSECACERTS_KEY, _TRUSTED_JSSECACERTS_DEFAULT_FILE_NAME);
	}

	public static String getJSSECerts() {
		return _getDeployment()._get(
			_TRUSTED_JSSECERTS_KEY, _TRUSTED_JSSECERTS_DEFAULT_FILE_NAME);
	}

	/**
	 * Created on the first call of any getter, so the constructor and its file read run only once.
	 */
	private static DeploymentUtil _getDeployment() {
		if (_deploymentUtil == null) {
			_deploymentUtil = new DeploymentUtil();
		}

		return _deploymentUtil;
	}

	private DeploymentUtil() {
		if (OSDetector.isApple()) {
			_userDeploymentHome =
				FileUtils.getUserDirectoryPath() +
					"/Library/Application Support/Oracle/Java/Deployment";
		}
		else if (OSDetector.isWindows()) {
			// AppData points to the roaming profile, so its parent is used: for example
			// C:\Users\me\AppData\Roaming yields C:\Users\me\AppData\LocalLow\Sun\Java\Deployment.
			Path roamingAppDataPath = Paths.get(System.getenv("AppData"));

			_userDeploymentHome = roamingAppDataPath.getParent().resolve(
				"LocalLow\\Sun\\Java\\Deployment").toString();
		}
		else {
			// On other systems no folder is set and no properties are loaded.
			return;
		}

		Path path = Paths.get(_userDeploymentHome, "deployment.properties");

		// Without a properties file, the defaults built in _get apply to every key. A load error
		// is logged and leaves those defaults in place for keys that were not read.
		if (FileUtil.notExists(path)) {
			return;
		}

		try (InputStream inputStream = Files.newInputStream(path)) {
			_properties.load(inputStream);
		}
		catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
	}

	private String _get(String key, String defaultFileName) {
		String value = _properties.getProperty(key);

		if (value == null) {
			// Example on macOS: with no entry for the trusted certs key, the result is the user
			// directory followed by /Library/Application
			// Support/Oracle/Java/Deployment/security/trusted.certs.
			value =
				_getDeployment()._userDeploymentHome + File.separator +
					"security" + File.separator + defaultFileName;

			_getDeployment()._properties.setProperty(key, value);
		}

		return value;
	}

	private static Logger _logger = LoggerFactory.getLogger(
		DeploymentUtil.class);

	private static final String _TRUSTED_CACERTS_DEFAULT_FILE_NAME =
		"trusted.cacerts";

	private static final String _TRUSTED_CACERTS_KEY =
		"deployment.user.security.trusted.cacerts";

	private static final String _TRUSTED_CERTS_DEFAULT_FILE_NAME =
		"trusted.certs";

	private static final String _TRUSTED_CERTS_KEY =
		"deployment.user.security.trusted.certs";

	private static final String _TRUSTED_CLIENTAUTHCERTS_DEFAULT_FILE_NAME =
		"trusted.clientcerts";

	private static final String _TRUSTED_CLIENTAUTHCERTS_KEY =
		"deployment.user.security.trusted.clientauthcerts";

	private static final String _TRUSTED_JSSECACERTS_DEFAULT_FILE_NAME =
		"trusted.jssecacerts";

	private static final String _TRUSTED_JSSECACERTS_KEY =
		"deployment.user.security.trusted.jssecacerts";

	private static final String _TRUSTED_JSSECERTS_DEFAULT_FILE_NAME =
		"trusted.jssecerts";

	private static final String _TRUSTED_JSSECERTS_KEY =
		"deployment.user.security.trusted.jssecerts";

	private static DeploymentUtil _deploymentUtil;

	private Properties _properties = new Properties();
	private String _userDeploymentHome;

}
