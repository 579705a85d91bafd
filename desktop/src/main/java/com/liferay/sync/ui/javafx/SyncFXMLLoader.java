/*
 * FXML loader that finds a view by name under /fxml, localizes it with the language bundle,
 * creates its controller itself by reflection from the caller's arguments, and adds the client's
 * stylesheet to the loaded root. Both load variants go through the argument-taking one, so a
 * controller is always built before parsing starts.
 */
package com.liferay.sync.ui.javafx;

import com.liferay.sync.ui.util.LanguageUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import org.apache.commons.lang.ClassUtils;

/**
 * Loads /fxml/&lt;name&gt;.fxml with the language bundle. The FXML names no controller: this
 * loader builds one of the given class, picking the constructor whose parameters take the given
 * arguments.
 */
public class SyncFXMLLoader extends FXMLLoader {

	public static final String STYLESHEET = "/css/sync.css";

	public SyncFXMLLoader(String fxml, Class<?> controllerClass) {
		super(
			SyncFXMLLoader.class.getResource("/fxml/" + fxml + ".fxml"),
			LanguageUtil.getResourceBundle());

		_controllerClass = controllerClass;
	}

	@Override
	public <T> T load() throws IOException {
		// Routing the no-argument load here makes even plain loads build a controller through the
		// no-argument constructor.
		return (T)load(new Object[0]);
	}

	public Parent load(Object... args) throws IOException {
		// The controller must be set before parsing so that the @FXML fields of this object get
		// injected and its initialize runs.
		setController(_newController(args));

		Parent parent = super.load();

		parent.getStylesheets().add(STYLESHEET);

		return parent;
	}

	private Object _newController(Object[] args) throws IOException {
		Class<?>[] argClasses = ClassUtils.toClass(args);

		for (Constructor<?> constructor : _controllerClass.getConstructors()) {
			// The first public constructor whose parameters accept the argument classes wins; with
			// autoboxing on, an Integer argument also matches an int parameter.
			if (ClassUtils.isAssignable(
					argClasses, constructor.getParameterTypes(), true)) {

				try {
					return constructor.newInstance(args);
				}
				catch (ReflectiveOperationException roe) {
					throw new IOException(roe);
				}
			}
		}

		throw new IOException(
			"No constructor of " + _controllerClass.getName() +
				" takes these arguments");
	}

	private final Class<?> _controllerClass;

}
