/*
 * UI-side account model that copies every field of an engine SyncAccount into itself and mirrors
 * url, login and folder into JavaFX properties for binding. Its setters write both the inherited
 * field and the property, so the engine view and the bound windows stay equal. It also carries
 * UI-only state: the site list as an observable list, the per-site selected and ignored folders,
 * the plain password and token secret, the profile image and the server context. Accounts order by
 * account id.
 */
package com.liferay.sync.ui.model;

import com.liferay.sync.engine.document.library.model.SyncContext;
import com.liferay.sync.engine.model.SyncAccount;
import com.liferay.sync.engine.model.SyncFile;
import com.liferay.sync.engine.model.SyncSite;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.scene.image.Image;

/**
 * An account as the windows show and edit it. The url, login and folder are properties that the
 * windows bind to; the folder is kept as a parent folder (ending with a separator) and a name.
 */
public class SyncUIAccount
	extends SyncAccount implements Comparable<SyncUIAccount> {

	public SyncUIAccount() {
	}

	public SyncUIAccount(SyncAccount syncAccount, List<SyncSite> syncSites) {
		// The update map is not read, so null is passed; each engine site is wrapped so its active
		// flag becomes bindable.
		update(syncAccount, null);

		for (SyncSite syncSite : syncSites) {
			getSyncUISites().add(new SyncUISite(syncSite));
		}
	}

	public SyncUIAccount(
		SyncUIAccount syncUIAccount, List<SyncUISite> syncUISites) {

		// Copies only the fields SyncAccount declares, so the other account's UI-only state such
		// as the password or token secret does not carry over.
		update(syncUIAccount, null);

		setSyncUISites(syncUISites);
	}

	@Override
	public int compareTo(SyncUIAccount syncUIAccount) {
		return Long.compare(
			getSyncAccountId(), syncUIAccount.getSyncAccountId());
	}

	@Override
	public String getFilePathName() {
		// The parent folder already ends with a separator, so plain concatenation works, e.g.
		// "/home/u/" plus "Sync" gives "/home/u/Sync".
		return getParentFolder() + getFolderName();
	}

	public String getFolderName() {
		return _folderNameProperty.get();
	}

	public StringProperty getFolderNameProperty() {
		return _folderNameProperty;
	}

	public Map<SyncSite, List<SyncFile>> getIgnoredFolders() {
		return _ignoredFolders;
	}

	@Override
	public String getLogin() {
		return _loginProperty.get();
	}

	public StringProperty getLoginProperty() {
		return _loginProperty;
	}

	public String getParentFolder() {
		return _parentFolderProperty.get();
	}

	public StringProperty getParentFolderProperty() {
		return _parentFolderProperty;
	}

	public String getPlainOAuthTokenSecret() {
		return _plainOAuthTokenSecret;
	}

	public String getPlainPassword() {
		return _plainPasswordProperty.get();
	}

	public StringProperty getPlainPasswordProperty() {
		return _plainPasswordProperty;
	}

	public Image getProfileImage() {
		return _profileImage;
	}

	public Map<SyncSite, List<SyncFile>> getSelectedFolders() {
		return _selectedFolders;
	}

	public SyncContext getSyncContext() {
		return _syncContext;
	}

	public List<SyncUISite> getSyncUISites() {
		return _syncUISitesProperty.get();
	}

	public ListProperty<SyncUISite> getSyncUISitesProperty() {
		return _syncUISitesProperty;
	}

	public boolean getTrustSelfSigned() {
		return isTrustSelfSigned();
	}

	@Override
	public String getUrl() {
		return _urlProperty.get();
	}

	public StringProperty getUrlProperty() {
		return _urlProperty;
	}

	/**
	 * Splits the path into the parent folder, which keeps its trailing separator, and the name.
	 */
	@Override
	public void setFilePathName(String filePathName) {
		super.setFilePathName(filePathName);

		if (filePathName == null) {
			return;
		}

		Path filePath = Paths.get(filePathName);

		Path parentFilePath = filePath.getParent();

		// A bare name such as "Sync" has no parent, so the parent property keeps its previous
		// value while only the name changes.
		if (parentFilePath != null) {
			String parentFolder = parentFilePath.toString();

			// A root path such as "/" already ends with the separator and is left as it is;
			// "/home/u" becomes "/home/u/".
			if (!parentFolder.endsWith(File.separator)) {
				parentFolder += File.separator;
			}

			_parentFolderProperty.set(parentFolder);
		}

		// String.valueOf turns a missing file name, as for a root path, into the text "null"
		// instead of throwing.
		_folderNameProperty.set(String.valueOf(filePath.getFileName()));
	}

	@Override
	public void setLogin(String login) {
		super.setLogin(login);

		_loginProperty.set(login);
	}

	public void setPlainOAuthTokenSecret(String plainOAuthTokenSecret) {
		_plainOAuthTokenSecret = plainOAuthTokenSecret;
	}

	public void setProfileImage(Image profileImage) {
		_profileImage = profileImage;
	}

	public void setSyncContext(SyncContext syncContext) {
		_syncContext = syncContext;
	}

	/**
	 * Replaces the content of the live list, so views bound to it follow.
	 */
	public void setSyncUISites(List<SyncUISite> syncUISites) {
		// Copying first matters when the argument is this same list: setAll clears it before
		// adding, which would otherwise leave it empty.
		_syncUISitesProperty.setAll(new ArrayList<>(syncUISites));
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);

		_urlProperty.set(url);
	}

	/**
	 * Takes over the engine's current values of the account.
	 */
	public void update(
		SyncAccount syncAccount, Map<String, Object> originalValues) {

		// A field copy writes the inherited fields but not the properties, so the three setters
		// below run afterwards to refresh what the windows bind to.
		copyFields(SyncAccount.class, syncAccount, this);

		setFilePathName(syncAccount.getFilePathName());
		setLogin(syncAccount.getLogin());
		setUrl(syncAccount.getUrl());
	}

	/**
	 * Copies the fields that clazz and its superclasses declare from one model to another.
	 */
	static void copyFields(Class<?> clazz, Object source, Object target) {
		// Walks from clazz up to Object, so fields of every superclass are copied too, while
		// fields of subclasses below clazz are not.
		for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				// Static fields are shared by all instances and may be final, so they are skipped.
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}

				try {
					field.setAccessible(true);

					// The copy is shallow: the target ends up holding the same object references
					// as the source.
					field.set(target, field.get(source));
				}
				catch (IllegalAccessException iae) {
					throw new IllegalStateException(iae);
				}
			}
		}
	}

	private StringProperty _folderNameProperty = new SimpleStringProperty("");
	private Map<SyncSite, List<SyncFile>> _ignoredFolders = new HashMap<>();
	private StringProperty _loginProperty = new SimpleStringProperty("");
	private StringProperty _parentFolderProperty = new SimpleStringProperty(
		"");
	private String _plainOAuthTokenSecret;
	private StringProperty _plainPasswordProperty = new SimpleStringProperty(
		"");
	private Image _profileImage;
	private Map<SyncSite, List<SyncFile>> _selectedFolders = new HashMap<>();
	private SyncContext _syncContext;
	/**
	 * Backed by an observable list, so setAll on it notifies every view bound to the property.
	 */
	private ListProperty<SyncUISite> _syncUISitesProperty =
		new SimpleListProperty<>(FXCollections.observableArrayList());
	private StringProperty _urlProperty = new SimpleStringProperty("");

}
