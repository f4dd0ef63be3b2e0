/*
 * Renders a workflow diagram to a JPEG file. initData loads process-definition and gpd XML, from
 * two given streams or from classpath resources under a package path, into the PlanDataProvider
 * instance and caches its diagram, nodes and transitions. graphicsGeneration must run afterwards:
 * it sizes the image from the diagram, fills a white background, paints nodes then transitions,
 * and writes processimage.jpg. main shows that call order.
 */
package com.welsara.jsif.comm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

public class WorkflowGraph {
	private static final Color lineColor = new Color(225, 225, 225);
	private static final Color nodeColor = new Color(225, 225, 225);
	private BufferedImage image;
	public WorkflowGraph() {
        
	}
	
	public static void main(String[] args) {
		// 以下为运行代码：
		WorkflowGraph p = new WorkflowGraph(
				"/com/ebuilds/drawimage/workflowgraph/", "D:/");
		try {
			p.initData();// 初始化数据
			p.graphicsGeneration();// 生成图片
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Nodes nodes;
	private IProcessDiagram diagram;
	private Transitions transitions;
	private PlanDataProvider dataProvider;
	private NodeRectangle nodeRenderer = new NodeRectangle();
	private TransitionLine transitionRenderer = new TransitionLine();
	private String packagePath = null;
	private String outputPath = null;
	private InputStream processXmlStream = null;
	private InputStream gpdXmlStream = null;

	/**
	 * Classpath mode: file names are appended directly, so packagePath needs a trailing separator,
	 * e.g. "/a/b/" + "gpd.xml".
	 */
	public WorkflowGraph(String initPackagePath, String initOutputPath) {
		packagePath = initPackagePath;
		outputPath = initOutputPath;
	}

	/**
	 * Stream mode: initData reads and closes both streams; outputPath is prefixed to
	 * processimage.jpg as is, so it needs a trailing separator.
	 */
	public WorkflowGraph(InputStream processXmlStream, InputStream gpdXmlStream,
			String outputPath) {
		this.processXmlStream = processXmlStream;
		this.gpdXmlStream = gpdXmlStream;
		this.outputPath = outputPath;
	}

	public void graphicsGeneration() throws IOException {
		// Adds a 20 pixel margin to each side length; e.g. a 300x200 diagram gives a 320x220
		// image.
		int imgWidth = diagram.getWidth() + 20;
		int imgHeight = diagram.getHeight() + 20;

		image = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);

		Graphics g = image.getGraphics();

		g.setColor(lineColor);
		g.drawRect(1, 1, imgWidth, imgHeight);
		g.setColor(Color.WHITE);

		// 填充图片背景为白色
		g.fillRect(1, 1, imgWidth - 2, imgHeight - 2);

		// Nodes are painted first so that transition lines and arrows draw over them.
		paintNodes(g);
		paintTransitions(g);
		// With no output path the file is written to the working directory.
		ImageIO.write(image, "jpeg", new File(outputPath != null ? (outputPath+"processimage.jpg") : "processimage.jpg"));
	}

	/**
	 * Any failure, such as a missing resource or stream, is thrown to the caller.
	 */
	public void initData() throws Exception {
		// The provider comes from getInstance, and the getters at the end read back whatever the
		// loads below put into it.
		dataProvider = PlanDataProvider.getInstance();
		// Streams given to the constructor take precedence over packagePath, and the gpd stream is
		// checked before either stream is read.
		if (processXmlStream != null) {
			if (gpdXmlStream == null) {
				throw new Exception("gpd is null, Data init Error!");
			}
			// Closing the reader also closes the caller's stream.
			try (InputStreamReader processReader = new InputStreamReader(
					processXmlStream, "UTF-8")) {
				dataProvider.loadNodeFromProcessXMLStream(processReader);
			}

			try (InputStreamReader gpdReader = new InputStreamReader(
					gpdXmlStream, "UTF-8")) {
				dataProvider.loadNodeFromGPDXMLStream(gpdReader);
			}
		} else {
			if (packagePath == null) {
				throw new Exception(
						"processdefinition or packagePath is null, Data init Error!");
			}
			// A missing resource yields null, and the InputStreamReader constructor then throws.
			InputStream processdefinitionStream = getClass()
					.getResourceAsStream(
							packagePath + "processdefinition.xml");
			try (InputStreamReader processReader = new InputStreamReader(
					processdefinitionStream, "UTF-8")) {
				dataProvider.loadNodeFromProcessXMLStream(processReader);
			}

			InputStream gpdStream = getClass().getResourceAsStream(
					packagePath + "gpd.xml");
			try (InputStreamReader gpdReader = new InputStreamReader(gpdStream,
					"UTF-8")) {
				dataProvider.loadNodeFromGPDXMLStream(gpdReader);
			}
		}

		diagram = dataProvider.getProcessDiagram();
		nodes = dataProvider.getNodes();
		transitions = dataProvider.getTransitions();
	}

	public void paintNodes(Graphics g) {
		// Returns early when initData has not run or the graph has no nodes.
		if (nodes == null || nodes.getNodeCount() <= 0)
			return;

		for (int i = 0; i < nodes.getNodeCount(); i++) {
			nodeRenderer.setNode(nodes.getNode(i));
			nodeRenderer.draw(g, nodeColor);

		}
	}

	public void paintTransitions(Graphics g) {
		if (transitions == null || transitions.getTransitionCount() <= 0)
			return;

		// The renderer gets the node list once, and each transition gets a fresh
		// CalculateCoordinate, so no coordinate state carries from one line to the next.
		transitionRenderer.setNodes(nodes);

		for (int i = 0; i < transitions.getTransitionCount(); i++) {
			transitionRenderer
					.setTransition(transitions.getTransition(i));
			transitionRenderer.setCalcCoord(new CalculateCoordinate());
			transitionRenderer.draw(g, lineColor);
		}
	}

}
