package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The signed-in user, kept in the session and carried by RequestDescriptor.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="UserContext")
public class UserContext{
}
