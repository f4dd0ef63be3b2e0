/*
 * Packs processdefinition.xml, gpd.xml and processimage.jpg, read as classpath resources under a
 * package path, into one zip file at the output path. Each resource becomes an entry named after
 * its file, in that order.
 */
package com.welsara.jsif.comm.geometry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WorkflowZipper {

	public WorkflowZipper() {
	}

	public static void main(String[] args) throws IOException {
		String sourcePackagePath = "/com/ebuilds/drawimage/workflowgraph/";
		String outputPackagePath = "D:/testm.zip";
		new WorkflowZipper().zipProcessFiles(sourcePackagePath, outputPackagePath);
	}
	
	/**
	 * Any failure, such as a missing resource, is thrown to the caller.
	 */
	public void zipProcessFiles(String sourcePackagePath, String outputPackagePath) throws IOException {
		try (FileOutputStream f = new FileOutputStream(outputPackagePath);
				ZipOutputStream zos = new ZipOutputStream(new DataOutputStream(f))) {
			String[] fileNames = new String[]{"processdefinition.xml", "gpd.xml", "processimage.jpg"};
			int c = 0;
			for(int i = 0; i < fileNames.length; i++){
				// A missing resource gives null; the entry is still opened, and the first read
				// then throws NullPointerException.
				try (DataInputStream in = new DataInputStream(getClass().getResourceAsStream(sourcePackagePath + fileNames[i]))) {
					zos.putNextEntry(new ZipEntry(fileNames[i]));
					// Copies one byte per call until read returns -1; the next putNextEntry closes
					// the previous entry.
					while((c = in.read()) != (-1)){
						zos.write(c);
					}
				}
			} 
		}
	}

}
