package com.vaadin.demo.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Build only: the system class loader of the JVM that runs the GWT 2.7 compiler on JDK 17
 * (-Djava.system.class.loader). GWT finds its sources through URLClassLoaders, and it lists the
 * JRE's packages from the jar that java/lang/Object.class comes from; JDK 17 has neither. This
 * loader is a URLClassLoader over java.class.path, and answers java/lang/Object.class from a
 * jar holding one entry per package of the boot layer.
 */
public class GwtSystemClassLoader extends URLClassLoader {

	private static final String OBJECT = "java/lang/Object.class";

	private URL jre;

	public GwtSystemClassLoader(ClassLoader parent) {
		super(classPath(), parent);
	}

	private static URL[] classPath() {
		List<URL> urls = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			try {
				urls.add(new File(entry).toURI().toURL());
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(entry, e);
			}
		}
		return urls.toArray(new URL[0]);
	}

	@Override
	public URL getResource(String name) {
		if (OBJECT.equals(name)) {
			return jre();
		}
		return super.getResource(name);
	}

	/** Made on the first call, not in the constructor: nothing may ask for the system loader then. */
	private synchronized URL jre() {
		if (jre == null) {
			try {
				File file = File.createTempFile("jre-packages", ".jar");
				file.deleteOnExit();
				try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
					for (Module module : ModuleLayer.boot().modules()) {
						for (String pkg : module.getPackages()) {
							String path = pkg.replace('.', '/') + "/";
							out.putNextEntry(new JarEntry(path + (pkg.equals("java.lang") ? "Object.class" : "package-info.class")));
							out.closeEntry();
						}
					}
				}
				jre = new URL("jar:" + file.toURI().toURL() + "!/" + OBJECT);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return jre;
	}
}
