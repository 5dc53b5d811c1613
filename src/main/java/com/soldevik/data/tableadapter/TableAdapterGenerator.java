/*
 * Builds Java table adapter sources for one database schema. generate reads the schema's tables
 * and columns through JDBC metadata and writes them as an XML Schema with one complex type per
 * table. It compiles that schema into DTO classes with the JAXB XJC tool, then runs the
 * TableAdapter.xsl stylesheet over each table to write its adapter class. When setCSCodeParameters
 * has named an existing xsd command, that command also runs on the schema file before XJC. Output
 * goes under destPath in folders built from the package name.
 */
package com.soldevik.data.tableadapter;

import com.soldevik.JDKUtil;
import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.data.DBOperator;
import com.soldevik.dto.Column;
import com.soldevik.dto.Database;
import com.soldevik.dto.Table;
import com.soldevik.xml.XMLWriter;
import com.soldevik.xml.jaxb.JAXBUtil;
import com.sun.tools.xjc.XJCFacade;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Generates TableAdapter from a database.
 */
public class TableAdapterGenerator
{
    /**
     * Initializes a TableAdapterGenerator with a database connection and schema name mapping
     * @param dbo The DBOperator
     * @param schemaMapping The schema name mapping.
     */
    public TableAdapterGenerator(DBOperator dbo, Map<String, String> schemaMapping)
    {
        // dbo supplies the connection for metadata; schemaMapping maps a requested schema name to
        // the database schema name, and a name missing from it is used as is.
        this.dbo = dbo;
        this.schemaMapping = schemaMapping;
    }

    /**
     * Generates a Table Adapter.
     * @param schemaName The schema to generate.
     * @param destPath The destination folder to output all the generated classes.
     * @param packageName The package name where the generated classes will be located.
     */
    public void generate(String schemaName, String destPath, String packageName)
        throws IOException, TransformerFactoryConfigurationError, TransformerException, SQLException
    {
        String logID = Log.markTime();
        Database database = getDatabase(this.dbo, schemaName);
        String xsd = getXSD(database);
        // Dots become backslashes, so package "a.b" with schema "Sales" writes "Sales.xsd" into
        // folder "a\b\sales" under destPath.
        String packagePath = packageName.replaceAll("\\.", "\\\\");
        String schemaPath = Util.combinePath(destPath, packagePath + "\\" + schemaName.toLowerCase());
        Util.mkdirs(schemaPath);
        String path = Util.combinePath(schemaPath, schemaName + ".xsd");
        Util.writeText(path, xsd, "UTF-8");

        // The external command runs only when setCSCodeParameters gave a path that exists on disk;
        // it receives the schema file and a namespace of the form namespace.schemaName.DTO, and
        // runs in the schema folder.
        if (this.xsdCommand != null && new File(this.xsdCommand).exists())
        {
            List<String> list = new ArrayList<String>();
            list.add(this.xsdCommand);
            list.add("/classes");
            list.add("/n:" + this.namespace + "." + schemaName + ".DTO");
            list.add(path);
            Util.execute(list, new File(schemaPath));
        }

        String dtoPackageName = packageName + "." + schemaName.toLowerCase() + ".dto";
        JDKUtil jdk = new JDKUtil();
        // The -extension flag lets XJC accept the xjc:superClass binding that getXSD writes, so
        // each generated DTO extends JAXBObject; with the example above the classes land in
        // package a.b.sales.dto under destPath.
        jdk.java(
            "-jar",
            Util.getJarFilePath(XJCFacade.class),
            "-extension", 
            "-d",
            destPath,
            "-p",
            dtoPackageName,
            path);

        String taPackageName = packageName + "." + schemaName.toLowerCase() + ".tableadapters";
        // The stylesheet receives the adapter package as package1 and the DTO package as package2.
        generateTableAdapter(database, dtoPackageName, destPath, taPackageName);

        Log.info("Compile in " + Log.getInterval(logID));
    }

    /**
     * Sets up some parameters needed in generating C# Code
     * @param xsdCommand The path of the xsd command.
     * @param namespace The name space in the C# project.
     */
    public void setCSCodeParameters(String xsdCommand, String namespace)
    {
        // Both values are read only by generate's optional external command step.
        this.xsdCommand = xsdCommand; 
        this.namespace = namespace;
    }

    private void generateTableAdapter(Database database, String dtoPackageName, String destPath, String packageName)
        throws IOException, TransformerFactoryConfigurationError, TransformerException
    {
        Log.info("Generating table adapter(s)...");

        for (Table t : database.getTables())
        {
            // The stylesheet is loaded from the class path beside this class and compiled anew for
            // each table; its stream is closed once the Transformer is built.
            InputStream is = TableAdapterGenerator.class.getResourceAsStream("TableAdapter.xsl");
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer(new StreamSource(is));
            is.close();
            transformer.setParameter("package1", packageName);
            transformer.setParameter("package2", dtoPackageName);

            // Each table, with its columns, is marshalled to XML by JAXB, and that XML is the
            // stylesheet's input; the output is written to the table's Pascal name plus
            // "TableAdapter.java".
            String xml = JAXBUtil.marshal(t);

            String path = Util.combinePath(destPath, packageName.replaceAll("\\.", "\\\\"));
            Util.mkdirs(path);

            Log.info(Util.combinePath(packageName.replaceAll("\\.", "\\\\"), t.getPascalName() + "TableAdapter.java"));
            String adapterPath = Util.combinePath(path, t.getPascalName() + "TableAdapter.java");
            FileWriter fw = new FileWriter(adapterPath);
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(fw));
            fw.flush();
            fw.close();
        }
    }

    private Database getDatabase(DBOperator dbo, String schemaName) throws SQLException
    {
        Log.info("Reading database info...");
        String databaseName = this.schemaMapping.get(schemaName);

        if (databaseName == null)
            databaseName = schemaName;

        Database database = new Database();
        DatabaseMetaData dmd = dbo.getConnection().getMetaData();
        ResultSet rs;

        // A null type filter lists every object type the driver reports for the schema, not only
        // tables. In each row, column 3 is the table name and column 5 its remarks.
        rs = dmd.getTables(null, databaseName, null, null);

        while (rs.next())
        {
            Table t = new Table();
            // Tables keep the requested schema name, not the mapped name used in the queries.
            t.setSchemaName(schemaName);
            t.setName(rs.getString(3));
            t.setPascalName(Util.toPascalName(t.getName()));
            t.setCamelName(Util.toCamelName(t.getName()));
            t.setRemark(rs.getString(5));
            database.getTables().add(t);
        }

        rs.close();

        for (Table t : database.getTables())
        {
            // Columns are read per table in a second pass after the table result set is closed.
            // Indexes follow the JDBC getColumns layout: 2 schema, 4 column name, 5 SQL type code,
            // 6 type name, 12 remarks.
            rs = dmd.getColumns(null, databaseName, t.getName(), null);

            while (rs.next())
            {
                Column c = new Column();
                c.setSchemaName(rs.getString(2));
                c.setName(rs.getString(4));
                c.setPascalName(Util.toPascalName(c.getName()));
                c.setCamelName(Util.toCamelName(c.getName()));
                c.setRemark(rs.getString(12));
                c.setType(rs.getInt(5));
                c.setTypeName(rs.getString(6));
                // Every column gets xs:string, matching the type getXSD writes for it.
                c.setXMLType("xs:string");
                t.getColumns().add(c);
            }

            rs.close();
        }

        return database;
    }

    private String getXSD(Database database)
    {
        Log.info("Building schema from database info...");

        XMLWriter xmlWriter = new XMLWriter(new StringWriter());
        // The root declares the XML Schema, JAXB and XJC namespaces, and the globalBindings
        // annotation makes XJC give every generated class JAXBObject as its superclass.
        xmlWriter.writeStartElement("xs:schema");
        xmlWriter.writeAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema");
        xmlWriter.writeAttribute("xmlns:jaxb", "http://java.sun.com/xml/ns/jaxb");
        xmlWriter.writeAttribute("xmlns:xjc", "http://java.sun.com/xml/ns/jaxb/xjc");
        xmlWriter.writeAttribute("jaxb:extensionBindingPrefixes", "xjc");
        xmlWriter.writeAttribute("jaxb:version", "2.0");
        xmlWriter.writeStartElement("xs:annotation");
        xmlWriter.writeStartElement("xs:appinfo");
        xmlWriter.writeStartElement("jaxb:globalBindings");
        xmlWriter.writeStartElement("xjc:superClass");
        xmlWriter.writeAttribute("name", "com.soldevik.xml.jaxb.JAXBObject");
        xmlWriter.writeEndElement(); // xjc:superClass
        xmlWriter.writeEndElement(); // jaxb:globalBindings
        xmlWriter.writeEndElement(); // xs:appinfo
        xmlWriter.writeEndElement(); // xs:annotation

        for (Table t : database.getTables())
        {
            // xs:element
            xmlWriter.writeStartElement("xs:element");
            // Each table yields a global element and a complex type of the same Pascal name, with
            // the element pointing to the type.
            xmlWriter.writeAttribute("name", t.getPascalName());
            xmlWriter.writeAttribute("type", t.getPascalName());

            // Write remark
            if (t.getRemark() != null)
            {
                // A documentation annotation is written only when the metadata gave a remark.
                xmlWriter.writeStartElement("xs:annotation");
                xmlWriter.writeStartElement("xs:documentation");
                xmlWriter.writeTextContent(t.getRemark());
                xmlWriter.writeEndElement(); // xs:documentation
                xmlWriter.writeEndElement(); // xs:annotation
            }

            xmlWriter.writeEndElement(); // xs:element

            // xs:complexType
            xmlWriter.writeStartElement("xs:complexType");
            xmlWriter.writeAttribute("name", t.getPascalName());
            xmlWriter.writeStartElement("xs:sequence");

            for (Column c : t.getColumns())
            {
                // xs:element
                xmlWriter.writeStartElement("xs:element");
                xmlWriter.writeAttribute("name", c.getPascalName());
                xmlWriter.writeAttribute("type", "xs:string"); // Always use string as the type
                // minOccurs 0 makes every column element optional in the DTO XML.
                xmlWriter.writeAttribute("minOccurs", "0");

                // Write remark
                if (c.getRemark() != null)
                {
                    xmlWriter.writeStartElement("xs:annotation");
                    xmlWriter.writeStartElement("xs:documentation");
                    xmlWriter.writeTextContent(c.getRemark());
                    xmlWriter.writeEndElement(); // xs:documentation
                    xmlWriter.writeEndElement(); // xs:annotation
                }

                xmlWriter.writeEndElement(); // xs:element
            }

            xmlWriter.writeEndElement(); // xs:sequence
            xmlWriter.writeEndElement(); // xs:complexType
        }

        xmlWriter.writeEndElement(); // xs:schema

        return xmlWriter.toString();
    }

    private DBOperator dbo;
    /**
     * Null unless setCSCodeParameters was called, in which case generate skips the external
     * command.
     */
    private String xsdCommand;
    private String namespace;
    private Map<String, String> schemaMapping;
}
