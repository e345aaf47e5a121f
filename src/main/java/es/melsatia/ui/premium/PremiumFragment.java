/*
 * Builds the plan labels, opens a billing connection and wires the subscribe button, all from
 * onCreateView; the connection callback queries the one subscription product, stores it in
 * productDetails and redraws the labels with prices. The billingClient field also marks which
 * connection is current: each asynchronous callback compares it with the client it was started for
 * and drops its result when they differ. Purchase results arrive through purchasesUpdatedListener,
 * which acknowledges new purchases and reports the outcome on the UI thread.
 */
package es.melsatia.ui.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import es.melsatia.MainActivity;
import es.melsatia.R;
import es.melsatia.TAGS;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription screen: lists the plans of the "usuario_premium" subscription with their prices
 * and buys the chosen one through Google Play Billing. A completed purchase hides the ads
 * (MainActivity.anunciosVisibles) and is acknowledged; MainActivity checks the subscription again
 * when it resumes. The same instance is kept by MainActivity, so the billing connection is opened
 * with the view and closed with it.
 */
public class PremiumFragment extends Fragment {

    // Planes (base plans) de la suscripción, en el orden de los botones.
    private static final String[] PLANES = {
            TAGS.PLAN_USUARIO_PREMIUM_MENSUAL,
            TAGS.PLAN_USUARIO_PREMIUM_TRIMESTRAL,
            TAGS.PLAN_USUARIO_PREMIUM_SEMESTRAL,
            TAGS.PLAN_USUARIO_PREMIUM_ANUAL};
    /**
     * Labels shown before prices are known; index i of PLANES, NOMBRES_PLANES and
     * ID_BOTONES_PLANES describes the same plan, so the three arrays must keep the same length and
     * order.
     */
    private static final String[] NOMBRES_PLANES = {"Mensual", "Trimestral", "Semestral", "Anual"};
    /**
     * Radio button ids; botonSuscribirse maps the checked id back to an index here to pick the
     * base plan.
     */
    private static final int[] ID_BOTONES_PLANES = {
            R.id.rbPlanMensual,
            R.id.rbPlanTrimestral,
            R.id.rbPlanSemestral,
            R.id.rbPlanAnual};

    View view;

    /**
     * Looked up once in configView, which must run before any method that touches these views.
     */
    RadioGroup rgPlanes;
    TextView tvEstadoPlanes;
    Button btSuscribirse;

    /**
     * Current billing connection; null before conectarBilling and after onDestroyView. Callbacks
     * compare it with their own client to know whether their result still belongs to this view.
     */
    private BillingClient billingClient;
    // Datos del producto "usuario_premium"; null hasta que Google Play los devuelve.
    private ProductDetails productDetails;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public PremiumFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_premium, container, false);

        // configView must come first, because mostrarPlanes, conectarBilling and botonSuscribirse
        // all use the views it finds.
        configView();

        // productDetails is null on a new view, so the buttons first show bare names such as
        // "Mensual"; consultarProducto fills in the prices later.
        mostrarPlanes();

        conectarBilling();

        botonSuscribirse();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closing and clearing the client makes any pending callback see a different billingClient
        // and return without touching the destroyed views.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        // Cleared so a recreated view starts with bare names and the button cannot use details
        // from the closed connection.
        productDetails = null;
        super.onDestroyView();
    }

    private void configView() {
        rgPlanes = view.findViewById(R.id.rgPlanes);
        tvEstadoPlanes = view.findViewById(R.id.tvEstadoPlanes);
        btSuscribirse = view.findViewById(R.id.btSuscribirse);
    }

    // § PLANES

    // Texto de cada plan: su nombre y, si se conoce, su precio.
    private void mostrarPlanes() {
        // Iterates by index so each plan id, label and button stay paired.
        for (int i = 0; i < PLANES.length; i++) {
            RadioButton rbPlan = view.findViewById(ID_BOTONES_PLANES[i]);
            String sTexto = NOMBRES_PLANES[i];

            // Null until product details arrive, or when the plan has no offer; the label then
            // stays the bare name.
            ProductDetails.SubscriptionOfferDetails oferta = buscarOferta(PLANES[i]);
            if (oferta != null) {
                List<ProductDetails.PricingPhase> fases = oferta.getPricingPhases().getPricingPhaseList();
                if (fases != null && !fases.isEmpty()) {
                    // The last phase is the recurring price of the plan.
                    sTexto = sTexto + " - " + fases.get(fases.size() - 1).getFormattedPrice();
                }
            }
            // For example, with a last phase priced "4,99 €", the monthly button reads "Mensual -
            // 4,99 €".
            rbPlan.setText(sTexto);
        }
    }

    // Offer of the product for the given base plan, or null when it is not known.
    private ProductDetails.SubscriptionOfferDetails buscarOferta(String sPlan) {
        // Both cases return null: no details yet, or a product without subscription offers.
        if (productDetails == null || productDetails.getSubscriptionOfferDetails() == null) {
            return null;
        }
        // Returns the first offer whose base plan matches; later offers with the same base plan id
        // are never reached.
        for (ProductDetails.SubscriptionOfferDetails oferta : productDetails.getSubscriptionOfferDetails()) {
            if (sPlan.equals(oferta.getBasePlanId())) {
                return oferta;
            }
        }
        return null;
    }

    // § BILLING

    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        // Stays false on a non-OK response, a null list, or when no purchased item holds the
        // premium product; a pending purchase also counts as not completed.
        boolean bCompraCompletada = false;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getProducts().contains(TAGS.PRODUCTO_USUARIO_PREMIUM)) {
                    bCompraCompletada = true;
                    // An already acknowledged purchase still counts as completed but is not
                    // acknowledged again.
                    if (!purchase.isAcknowledged()) {
                        reconocerCompra(purchase);
                    }
                }
            }
        }

        // Copied to a final local because the lambda below cannot capture the reassigned variable.
        final boolean bCompletada = bCompraCompletada;
        // With no activity attached, nothing is shown and the ads flag is left unchanged.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (bCompletada) {
                    // Sin anuncios desde ahora; MainActivity oculta la entrada Premium al volver.
                    MainActivity.anunciosVisibles = false;
                    mostrarToast("¡Gracias! Ya eres Usuario Premium y la aplicación se mostrará sin anuncios.");
                } else {
                    mostrarToast("No se ha completado la compra.");
                }
            });
        }
    };

    private void conectarBilling() {
        // Without a context no client is built, so billingClient stays null and the subscribe
        // button reports missing information.
        if (getContext() == null) return;

        tvEstadoPlanes.setText("Consultando los planes de suscripción…");
        tvEstadoPlanes.setVisibility(View.VISIBLE);

        // Every purchase update from this client goes to purchasesUpdatedListener.
        final BillingClient cliente = BillingClient.newBuilder(getContext())
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        // Stored before startConnection so the setup callback's identity check can match it.
        billingClient = cliente;

        cliente.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // An answer for a client already closed with its view is ignored.
                if (billingClient != cliente) return;

                // Any non-OK setup result ends in the not-available message.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    consultarProducto(cliente);
                } else {
                    mostrarPlanesNoDisponibles();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Asks only for the premium subscription product; the answer may arrive off the UI thread,
     * hence the hop to runOnUiThread below.
     */
    private void consultarProducto(BillingClient cliente) {
        List<QueryProductDetailsParams.Product> productos = new ArrayList<>();
        productos.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(TAGS.PRODUCTO_USUARIO_PREMIUM)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productos)
                .build();

        cliente.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            ProductDetails encontrado = null;
            // If the product appears more than once, the last match wins; an error or an empty
            // list leaves encontrado null.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                for (ProductDetails details : productDetailsList) {
                    if (TAGS.PRODUCTO_USUARIO_PREMIUM.equals(details.getProductId())) {
                        encontrado = details;
                    }
                }
            }

            final ProductDetails producto = encontrado;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // The view may be gone (or made again with another client) by now.
                    if (billingClient != cliente) return;

                    // A missing product is handled like a failed connection.
                    if (producto == null) {
                        mostrarPlanesNoDisponibles();
                    } else {
                        productDetails = producto;
                        // Hides the status line and rewrites the labels, now with prices.
                        tvEstadoPlanes.setVisibility(View.GONE);
                        mostrarPlanes();
                    }
                });
            }
        });
    }

    /**
     * Posts its view work to the UI thread so callers need not be on it.
     */
    private void mostrarPlanesNoDisponibles() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (tvEstadoPlanes != null) {
                    tvEstadoPlanes.setText("Los planes de suscripción no están disponibles en este momento.");
                    tvEstadoPlanes.setVisibility(View.VISIBLE);
                }
                mostrarToast("No se ha podido obtener la información de la suscripción.");
            });
        }
    }

    // Acknowledges a purchase, as Google Play requires within three days.
    private void reconocerCompra(Purchase purchase) {
        // Needs an open connection; after onDestroyView the acknowledgement is skipped.
        if (billingClient == null) return;

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> {
        });
    }

    // § SUSCRIBIRSE

    private void botonSuscribirse() {
        btSuscribirse.setOnClickListener(v -> {
            // Stays -1 when no button is checked or the checked id is not a plan button.
            int iPlan = -1;
            int idMarcado = rgPlanes.getCheckedRadioButtonId();
            for (int i = 0; i < ID_BOTONES_PLANES.length; i++) {
                // If rbPlanTrimestral is checked, iPlan becomes 1 and PLANES[1] selects the
                // quarterly base plan.
                if (ID_BOTONES_PLANES[i] == idMarcado) iPlan = i;
            }

            if (iPlan == -1) {
                mostrarToast("Elige un plan de suscripción.");
                return;
            }

            // oferta is null until product details have loaded, so a tap before that or after a
            // failed query shows the error instead of starting a purchase.
            ProductDetails.SubscriptionOfferDetails oferta = buscarOferta(PLANES[iPlan]);
            if (billingClient == null || getActivity() == null || oferta == null) {
                mostrarToast("No se ha podido obtener la información de la suscripción.");
                return;
            }

            // The product details together with the chosen offer token select the base plan
            // bought.
            List<BillingFlowParams.ProductDetailsParams> lista = new ArrayList<>();
            lista.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(oferta.getOfferToken())
                    .build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(lista)
                    .build();

            // An OK result only means the purchase screen opened; the outcome arrives later in
            // purchasesUpdatedListener.
            BillingResult billingResult = billingClient.launchBillingFlow(getActivity(), billingFlowParams);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                mostrarToast("No se ha completado la compra.");
            }
        });
    }

    /**
     * Skips the toast when the fragment is detached, so late callbacks do not fail on a missing
     * context.
     */
    private void mostrarToast(String sTexto) {
        if (getContext() != null) {
            Toast.makeText(getContext(), sTexto, Toast.LENGTH_LONG).show();
        }
    }
}
