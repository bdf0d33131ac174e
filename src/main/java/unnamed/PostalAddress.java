/*
 * Holds one contact address whose fields map to short JSON keys through JsonField; it can be
 * serialized, cloned and printed as comma-separated text.
 */
package unnamed;

import java.io.Serializable;

public final class PostalAddress implements Serializable,Cloneable {
    @JsonField(value = "id")
    public long id;
    @JsonField(value = "cn")
    public String name;
    @JsonField(value = "ct")
    public String phone;
    @JsonField(value = "cc")
    public String city;
    @JsonField(value = "ca")
    public String area;
    @JsonField(value = "pc")
    public String postcode;
    private PostalAddress cloneRecord() {
		try {
			// super.clone copies the fields shallowly; since the class is Cloneable, the fallback
			// to an empty record is not expected to run.
			return ((PostalAddress) super.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return new PostalAddress();
		}
	}
    public final String getCityArea(){    	
    	// Null parts count as empty, so city X with a null area yields X, and both null yield an
    	// empty string.
    	return ((this.city == null) ? "" :this.city) + ((this.area == null) ? "" :this.area);
    }
    @Override
    public final Object clone() {
    	return cloneRecord();
    }
    @Override
    public final String toString() {
		// Unlike getCityArea, null fields print here as the text null.
		return this.name+","+this.phone+","+this.city+","+this.area+","+this.postcode;
	}

}
