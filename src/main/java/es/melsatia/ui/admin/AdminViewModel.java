/*
 * Holds the state of the admin editing screens in a ViewModel, so the values outlive the views
 * that read and write them, for example across a rotation. It has no logic: each member is a plain
 * field with a getter and a setter, and callers decide when flags such as the edited, added,
 * published or deleted markers are set and cleared. The poster and the profile photo each have two
 * Uri fields, a current one and an "Old" one. Both start as null until a caller sets them.
 */
package es.melsatia.ui.admin;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class AdminViewModel extends ViewModel {

    private String sIdFormacion;
    private boolean bSesionIniciada;

    //Imagen
    private String sUrlAfiche;
    private boolean bAficheEditado;
    private Uri uriAfiche = null;
    private Uri uriAficheOld = null;

    //Lugares
    private List<String> listLugares = new ArrayList<>();

    //Foto perfil
    private String sPathDestinoFotoPerfil = null;
    private boolean bFotoPerfilAdd;
    private Uri uriFotoPerfil = null;
    private Uri uriFotoPerfilOld = null;

    //Estado
    private boolean bEstadoPublicado;

    //Video
    private boolean bVideoEliminado;

    public String getIdFormacion() {
        return sIdFormacion;
    }

    public void setIdFormacion(String sIdFormacion) {
        this.sIdFormacion = sIdFormacion;
    }

    public boolean getSesionIniciada() {
        return bSesionIniciada;
    }

    /**
     * The parameter is a boxed Boolean that is unboxed into the primitive field. Callers must not
     * pass null, which would throw a NullPointerException.
     */
    public void setSesionIniciada(Boolean bSesionIniciada) {
        this.bSesionIniciada = bSesionIniciada;
    }

    public String getUrlAfiche() {
        return sUrlAfiche;
    }

    public void setUrlAfiche(String sUrlAfiche) {
        this.sUrlAfiche = sUrlAfiche;
    }

    public boolean isAficheEditado() {
        return bAficheEditado;
    }

    public void setAficheEditado(boolean bAficheEditado) {
        this.bAficheEditado = bAficheEditado;
    }

    public Uri getUriAfiche() {
        return uriAfiche;
    }

    public void setUriAfiche(Uri uriAfiche) {
        this.uriAfiche = uriAfiche;
    }

    public Uri getUriAficheOld() {
        return uriAficheOld;
    }

    public void setUriAficheOld(Uri uriAficheOld) {
        this.uriAficheOld = uriAficheOld;
    }

    public List<String> getListLugares() {
        return listLugares;
    }

    public void setListLugares(List<String> listLugares) {
        this.listLugares = listLugares;
    }

    public String getPathDestinoFotoPerfil() {
        return sPathDestinoFotoPerfil;
    }

    public void setPathDestinoFotoPerfil(String sPathDestinoFotoPerfil) {
        this.sPathDestinoFotoPerfil = sPathDestinoFotoPerfil;
    }

    public boolean isFotoPerfilAdd() {
        return bFotoPerfilAdd;
    }

    public void setFotoPerfilAdd(boolean bFotoPerfilAdd) {
        this.bFotoPerfilAdd = bFotoPerfilAdd;
    }

    public Uri getUriFotoPerfil() {
        return uriFotoPerfil;
    }

    public void setUriFotoPerfil(Uri uriFotoPerfil) {
        this.uriFotoPerfil = uriFotoPerfil;
    }

    public Uri getUriFotoPerfilOld() {
        return uriFotoPerfilOld;
    }

    public void setUriFotoPerfilOld(Uri uriFotoPerfilOld) {
        this.uriFotoPerfilOld = uriFotoPerfilOld;
    }

    public boolean isEstadoPublicado() {
        return bEstadoPublicado;
    }

    public void setEstadoPublicado(boolean bEstadoPublicado) {
        this.bEstadoPublicado = bEstadoPublicado;
    }

    public boolean isVideoEliminado() {
        return bVideoEliminado;
    }

    public void setVideoEliminado(boolean bVideoEliminado) {
        this.bVideoEliminado = bVideoEliminado;
    }
}
