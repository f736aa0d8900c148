/*
 * Describes a bill print layout: template name, paper size, font, number format and a line count,
 * plus eight lists of TemplateLine entries for the welcome, barcode, location info, header,
 * detail, summary, note and footer sections. XStream aliases map each setting and each section
 * list to an element named after it. The class only holds the layout; it formats or prints nothing
 * itself.
 */
package ez.and.store.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("TemplateBill")
public class TemplateBill {
	@XStreamAlias("FontFamily")
	private String fontFamily;
	@XStreamAlias("NumberFormat")
	private String numberFormat;
	/**
	 * Primitive int, so an unset line count reads as 0.
	 */
	@XStreamAlias("NumberLine")
	private int numberLine;
	@XStreamAlias("PaperSize")
	private String paperSize;
	@XStreamAlias("TemplateName")
	private String templateName;
	
	/**
	 * Each section list starts empty rather than null, so iterating over a section no template
	 * filled yields nothing instead of failing, unless a setter has replaced the list with null.
	 */
	@XStreamAlias("Welcome")
	private List<TemplateLine> _welcome = new ArrayList<TemplateLine>();
	@XStreamAlias("Barcode")
	private List<TemplateLine> _barcode = new ArrayList<TemplateLine>();	
	@XStreamAlias("LocationInfo")
	private List<TemplateLine> _locationInfo = new ArrayList<TemplateLine>();	
	@XStreamAlias("Header")
	private List<TemplateLine> _header = new ArrayList<TemplateLine>();	
	@XStreamAlias("Detail")
	private List<TemplateLine> _detail = new ArrayList<TemplateLine>();
	@XStreamAlias("Summary")
	private List<TemplateLine> _summary = new ArrayList<TemplateLine>();
	@XStreamAlias("Note")
	private List<TemplateLine> _note = new ArrayList<TemplateLine>();
	@XStreamAlias("Footer")
	private List<TemplateLine> _footer = new ArrayList<TemplateLine>();
	
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getPaperSize() {
		return paperSize;
	}
	public void setPaperSize(String paperSize) {
		this.paperSize = paperSize;
	}
	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	public String getNumberFormat() {
		return numberFormat;
	}
	public void setNumberFormat(String numberFormat) {
		this.numberFormat = numberFormat;
	}
	public int getNumberLine() {
		return numberLine;
	}
	public void setNumberLine(int numberLine) {
		this.numberLine = numberLine;
	}
	/**
	 * Returns the live list, not a copy, so adding lines through a getter changes this template
	 * directly.
	 */
	public List<TemplateLine> get_welcome() {
		return _welcome;
	}
	/**
	 * Keeps the passed list itself, so later changes the caller makes to it show through this
	 * template; the same holds for every section setter.
	 */
	public void set_welcome(List<TemplateLine> _welcome) {
		this._welcome = _welcome;
	}
	public List<TemplateLine> get_barcode() {
		return _barcode;
	}
	public void set_barcode(List<TemplateLine> _barcode) {
		this._barcode = _barcode;
	}
	public List<TemplateLine> get_locationInfo() {
		return _locationInfo;
	}
	public void set_locationInfo(List<TemplateLine> _locationInfo) {
		this._locationInfo = _locationInfo;
	}
	public List<TemplateLine> get_header() {
		return _header;
	}
	public void set_header(List<TemplateLine> _header) {
		this._header = _header;
	}
	public List<TemplateLine> get_detail() {
		return _detail;
	}
	public void set_detail(List<TemplateLine> _detail) {
		this._detail = _detail;
	}
	public List<TemplateLine> get_summary() {
		return _summary;
	}
	public void set_summary(List<TemplateLine> _summary) {
		this._summary = _summary;
	}
	public List<TemplateLine> get_note() {
		return _note;
	}
	public void set_note(List<TemplateLine> _note) {
		this._note = _note;
	}
	public List<TemplateLine> get_footer() {
		return _footer;
	}
	public void set_footer(List<TemplateLine> _footer) {
		this._footer = _footer;
	}
	
	
	
}
