package com.soldevik.xml.jaxb;

/**
 * The superclass of the DTO classes that xjc generates for TableAdapterGenerator.
 */
public class JAXBObject{
}
