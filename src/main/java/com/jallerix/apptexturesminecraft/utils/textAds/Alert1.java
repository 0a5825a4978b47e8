/*
 * Holds one popup message parsed by Gson, mapping the JSON keys titulo, mensaje, botonsi, botonno
 * and link to fields of the same names. TextDialog reads the first such message for its title,
 * body, two button labels and the target of the ok button.
 */
package com.jallerix.apptexturesminecraft.utils.textAds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert1 {

    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("mensaje")
    @Expose
    private String mensaje;
    @SerializedName("botonsi")
    @Expose
    private String botonsi;
    @SerializedName("botonno")
    @Expose
    private String botonno;
    /**
     * Opened with a view intent when the dialog's ok area is tapped.
     */
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getBotonsi() {
        return botonsi;
    }

    public void setBotonsi(String botonsi) {
        this.botonsi = botonsi;
    }

    public String getBotonno() {
        return botonno;
    }

    public void setBotonno(String botonno) {
        this.botonno = botonno;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
