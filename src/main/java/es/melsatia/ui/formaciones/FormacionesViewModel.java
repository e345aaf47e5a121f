/*
 * Keeps one list of formaciones per type, chosen by a tipo string, so each type's rows are held
 * apart. Every method switches on the same strings, and "Solista" and "Artista" share one list.
 * Lists are stored and returned by reference, not copied, so a caller who changes a returned list
 * changes the stored one. An unknown tipo is ignored by the setters, gives null from
 * getFormacionesList and gives 0 from getCountFormaciones. A null tipo throws NullPointerException
 * in every switch.
 */
package es.melsatia.ui.formaciones;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class FormacionesViewModel extends ViewModel {
    private ArrayList<HashMap<String, String>> orquestasList;
    private ArrayList<HashMap<String, String>> gruposList;
    private ArrayList<HashMap<String, String>> triosList;
    private ArrayList<HashMap<String, String>> duosList;
    private ArrayList<HashMap<String, String>> solistasList;
    private ArrayList<HashMap<String, String>> charangasList;
    private ArrayList<HashMap<String, String>> discosMovilesList;

    /**
     * Starts all seven lists empty, so that addFormacion and getCountFormaciones find a list for
     * every known tipo.
     */
    public FormacionesViewModel() {
        orquestasList = new ArrayList<>();
        gruposList = new ArrayList<>();
        triosList = new ArrayList<>();
        duosList = new ArrayList<>();
        solistasList = new ArrayList<>();
        charangasList = new ArrayList<>();
        discosMovilesList = new ArrayList<>();
    }

    /**
     * Only the list for tipo is assigned; the other six start empty. An unrecognised tipo leaves all
     * seven empty, and a null tipo throws NullPointerException in the switch.
     */
    public FormacionesViewModel(ArrayList<HashMap<String, String>> formacionesList, String tipo) {
        // this() runs first, so the six lists the switch does not replace are already empty lists.
        this();
        switch (tipo) {
            case "Orquesta":
                this.orquestasList = formacionesList;
                break;
            case "Grupo":
                this.gruposList = formacionesList;
                break;
            case "Trío":
                this.triosList = formacionesList;
                break;
            case "Dúo":
                this.duosList = formacionesList;
                break;
            case "Solista":
            case "Artista":
                this.solistasList = formacionesList;
                break;
            case "Charanga":
                this.charangasList = formacionesList;
                break;
            case "Disco Móvil":
                this.discosMovilesList = formacionesList;
                break;
        }
    }

    /**
     * Appends to the list for tipo; an unknown tipo drops the formacion without error.
     */
    public void addFormacion(HashMap<String, String> formacion, String tipo) {
        switch (tipo) {
            case "Orquesta":
                orquestasList.add(formacion);
                break;
            case "Grupo":
                gruposList.add(formacion);
                break;
            case "Trío":
                triosList.add(formacion);
                break;
            case "Dúo":
                duosList.add(formacion);
                break;
            case "Solista":
            case "Artista":
                solistasList.add(formacion);
                break;
            case "Charanga":
                charangasList.add(formacion);
                break;
            case "Disco Móvil":
                discosMovilesList.add(formacion);
                break;
        }
    }

    /**
     * Returns the stored list itself, so "Artista" and "Solista" give back the same object.
     */
    public ArrayList<HashMap<String, String>> getFormacionesList(String tipo) {
        switch (tipo) {
            case "Orquesta":
                return orquestasList;
            case "Grupo":
                return gruposList;
            case "Trío":
                return triosList;
            case "Dúo":
                return duosList;
            case "Solista":
            case "Artista":
                return solistasList;
            case "Charanga":
                return charangasList;
            case "Disco Móvil":
                return discosMovilesList;
        }

        // Reached only for a tipo outside the listed cases.
        return null;
    }

    /**
     * Stores the given object as the list for tipo, so later addFormacion calls for that tipo
     * append to the caller's list.
     */
    public void setFormacionesList(ArrayList<HashMap<String, String>> formacionesList, String tipo) {
        switch (tipo) {
            case "Orquesta":
                this.orquestasList = formacionesList;
                break;
            case "Grupo":
                this.gruposList = formacionesList;
                break;
            case "Trío":
                this.triosList = formacionesList;
                break;
            case "Dúo":
                this.duosList = formacionesList;
                break;
            case "Solista":
            case "Artista":
                this.solistasList = formacionesList;
                break;
            case "Charanga":
                this.charangasList = formacionesList;
                break;
            case "Disco Móvil":
                this.discosMovilesList = formacionesList;
                break;
        }
    }

    /**
     * An unknown tipo returns 0, the same as an empty list, so the count alone cannot tell the two
     * apart.
     */
    public int getCountFormaciones(String tipo) {
        switch (tipo) {
            case "Orquesta":
                return orquestasList.size();
            case "Grupo":
                return gruposList.size();
            case "Trío":
                return triosList.size();
            case "Dúo":
                return duosList.size();
            case "Solista":
            case "Artista":
                return solistasList.size();
            case "Charanga":
                return charangasList.size();
            case "Disco Móvil":
                return discosMovilesList.size();
        }

        return 0;
    }
}
