/*
 * Checks that WorkflowGraph loads a process definition and its layout from classpath resources and
 * renders them to processimage.jpg in an output folder. Checks also that WorkflowZipper packs the
 * definition, the layout and the image into one zip. The resources come either from PACKAGE or
 * from a folder handed to a separate class loader. initData must run before graphicsGeneration. A
 * missing resource is expected to surface as a NullPointerException rather than be swallowed.
 */
package com.welsara.jsif.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.welsara.jsif.comm.geometry.WorkflowZipper;

public class WorkflowGraphTest {
	private static final String PACKAGE = "/com/ebuilds/drawimage/workflowgraph/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resources are passed as streams here, while the other tests use the constructor that takes a
	 * resource folder. The output folder gets a trailing separator, and the image is then looked
	 * for directly inside it.
	 */
	private WorkflowGraph fromStreams(String outputPath) {
		return new WorkflowGraph(getClass().getResourceAsStream(PACKAGE + "processdefinition.xml"),
				getClass().getResourceAsStream(PACKAGE + "gpd.xml"), outputPath);
	}

	@Test
	public void rendersTheSampleFromTwoStreamsIntoTheOutputPath() throws Exception {
		// This graph only loads and never renders, so it gets no output path. It exists so that
		// the counts read after the second load show whether PlanDataProvider, a singleton, kept
		// data from this first load.
		fromStreams(null).initData();
		WorkflowGraph graph = fromStreams(tmp.getRoot().getPath() + File.separator);
		graph.initData();
		// a second load starts afresh
		assertEquals(5, PlanDataProvider.getInstance().getNodes().getNodeCount());
		assertEquals(6, PlanDataProvider.getInstance().getTransitions().getTransitionCount());
		graph.graphicsGeneration();

		BufferedImage image = ImageIO.read(new File(tmp.getRoot(), "processimage.jpg"));
		assertEquals(560 + 20, image.getWidth());
		assertEquals(440 + 20, image.getHeight());
		assertGrey(image.getRGB(220, 20)); // top border of the node "start"
		assertGrey(image.getRGB(270, 70)); // the line from "start" down to "fill form"
	}

	private static void assertGrey(int rgb) {
		// 225 in each channel, as the painters draw it, give or take the JPEG's loss
		for (int shift = 0; shift < 24; shift += 8) {
			// Shifts 0, 8 and 16 pick blue, green and red, and each must lie within 10 of 225. So
			// 0xE1E1E1 passes and a white pixel, 0xFFFFFF, does not.
			assertEquals(225, (rgb >> shift) & 0xff, 10);
		}
	}

	@Test
	public void rendersAndZipsFromAClasspathFolderWhosePathHasASpace() throws Exception {
		File folder = new File(tmp.newFolder("with space"), "sample");
		folder.mkdir();
		for (String name : new String[] { "processdefinition.xml", "gpd.xml", "processimage.jpg" }) {
			Files.copy(getClass().getResourceAsStream(PACKAGE + name), new File(folder, name).toPath());
		}
		URL classes = WorkflowGraph.class.getProtectionDomain().getCodeSource().getLocation();
		// A null parent leaves only the bootstrap classes, so WorkflowGraph and its resources are
		// loaded afresh from the compiled classes and from the folder whose path holds a space.
		// That folder's URL comes from toURI, which encodes the space.
		ClassLoader loader = new URLClassLoader(new URL[] { classes, folder.getParentFile().toURI().toURL() }, null);
		// The class from this loader is not the one compiled into the test, so it can be reached
		// only by reflection.
		Class<?> graphClass = loader.loadClass(WorkflowGraph.class.getName());
		Object graph = graphClass.getConstructor(String.class, String.class).newInstance("/sample/",
				tmp.getRoot().getPath() + File.separator);
		graphClass.getMethod("initData").invoke(graph);
		graphClass.getMethod("graphicsGeneration").invoke(graph);
		assertEquals(580, ImageIO.read(new File(tmp.getRoot(), "processimage.jpg")).getWidth());

		Class<?> zipperClass = loader.loadClass(WorkflowZipper.class.getName());
		File zip = new File(tmp.getRoot(), "process.zip");
		zipperClass.getMethod("zipProcessFiles", String.class, String.class)
				.invoke(zipperClass.newInstance(), "/sample/", zip.getPath());
		ZipFile zipFile = new ZipFile(zip);
		assertEquals(3, zipFile.size());
		zipFile.close();
	}

	@Test
	public void aMissingPartReachesTheCaller() throws Exception {
		try {
			new WorkflowGraph("/nowhere/", tmp.getRoot().getPath() + File.separator).initData();
			fail("a missing process definition was swallowed");
		} catch (NullPointerException expected) {
		}
		try {
			// tmp.newFile creates the target file, empty, before the call, so the expected failure
			// can come only from the missing resources.
			new WorkflowZipper().zipProcessFiles("/nowhere/", tmp.newFile("broken.zip").getPath());
			fail("a missing part of the zip was swallowed");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void zipsDefinitionLayoutAndImage() throws Exception {
		File zip = tmp.newFile("process.zip");
		new WorkflowZipper().zipProcessFiles(PACKAGE, zip.getPath());
		List<String> names = new ArrayList<String>();
		ZipFile zipFile = new ZipFile(zip);
		for (java.util.zip.ZipEntry entry : Collections.list(zipFile.entries())) {
			names.add(entry.getName());
		}
		zipFile.close();
		assertEquals("[processdefinition.xml, gpd.xml, processimage.jpg]", names.toString());
	}

}
